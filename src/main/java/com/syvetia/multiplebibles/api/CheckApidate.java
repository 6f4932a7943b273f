package com.syvetia.multiplebibles.api;

/** The verse service's answer: verse, thoughts and prayer as HTML. */
public class CheckApidate {
    private String text1;
    private String text2;
    private String text3;

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }
}
