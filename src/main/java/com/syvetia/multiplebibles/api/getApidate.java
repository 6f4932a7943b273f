package com.syvetia.multiplebibles.api;

import retrofit2.Call;
import retrofit2.http.GET;

public interface getApidate {
    /** A GET of the base URL itself, which already names the package and the date. */
    @GET(".")
    Call<CheckApidate> getCheckDetails();
}
