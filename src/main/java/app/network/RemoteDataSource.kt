/*
 * Creates the store's API service, with Gson mapping JSON to objects.
 */
package app.network

import config.ApiConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit service on the store's address (ApiConfig.storeUrl).
 */
class RemoteDataSource {
    /**
     * Builds a new Retrofit on each call; Retrofit rejects a base URL whose path does not end in
     * '/'.
     */
    fun buildApi(api: Class<ApiService> = ApiService::class.java): ApiService =
        Retrofit.Builder()
            .baseUrl(ApiConfig.storeUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(api)

    companion object {
        // Shared by every instance; connect and read each time out after 30 seconds.
        private val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }
}
