/*
 * Declares three GET endpoints as Retrofit calls that return RxJava Observables. Each one takes
 * free-form query parameters from a map, and its Domain-Name header chooses which registered base
 * domain the request goes to.
 */
package com.prinotia.thermometer.api

import com.prinotia.thermometer.bean.BaseResult
import com.prinotia.thermometer.bean.NewsResult
import com.prinotia.thermometer.bean.WeatherEntity

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.QueryMap

interface IApiService {

    @Headers("Domain-Name: serverkv")
    @GET("/remote")
    fun getServerKV(@QueryMap param: HashMap<String, String>): Observable<BaseResult>

    @Headers("Domain-Name: default")
    @GET("/data/2.5/weather")
    fun getWeather(@QueryMap param: HashMap<String, String>): Observable<WeatherEntity>

    @Headers("Domain-Name: news")
    @GET("/api/11_json.php")
    fun getNewsList(@QueryMap param: HashMap<String, String>): Observable<NewsResult>

}
