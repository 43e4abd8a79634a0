/*
 * Builds the Koin dependency graph. One module holds singletons that chain a logging interceptor
 * into an OkHttp client, the client into Retrofit, and Retrofit into ApiInterface. The other
 * module builds ViewModels from the registered Context. The client and Retrofit are created on
 * first use and then reused, so the proxy choice and base URL are fixed at that moment.
 */
package com.renmerio.di

import android.content.Context
import com.renmerio.RenmeRioApp
import com.renmerio.constants.ApiConstants
import com.renmerio.constants.PrefsKeys
import com.renmerio.helpers.PsiphonManager
import com.renmerio.networking.ApiInterface
import com.renmerio.ui.SubscriptionCheckViewModel
import com.renmerio.ui.VoltronReachabilityCheckViewModel
import com.renmerio.ui.broadcast.LiveRadioViewModel
import com.renmerio.ui.broadcast.LiveTvViewModel
import com.renmerio.ui.browse.SearchViewModel
import com.renmerio.ui.news.ArticlesViewModel
import com.renmerio.ui.news.MyNewsFragmentViewModel
import com.renmerio.ui.onboarding.OnBoardingViewModel
import com.renmerio.ui.videos.FilterViewModel
import com.renmerio.ui.videos.VideosViewModel
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import commonutilities.utilities.SharedPreferenceManager
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Koin resolves get() lazily, so declaration order does not matter: asking for ApiInterface builds
 * Retrofit, which builds the client.
 */
val networkingModules = module {
    single { provideHttpLoggingInterceptor() }
    single { provideOkHttpClient(get()) }
    single { provideApiInterface(get()) }
    single { provideRetrofit(get()) }
}

/**
 * A factory returns a new ViewModel on every resolution, and get<Context>() fails unless a Context
 * is registered with Koin.
 */
val viewModelModules = module {
    factory { OnBoardingViewModel(get<Context>()) }
    factory { ArticlesViewModel(get<Context>()) }
    factory { SearchViewModel(get<Context>()) }
    factory { VideosViewModel(get<Context>()) }
    factory { LiveTvViewModel(get<Context>()) }
    factory { LiveRadioViewModel(get<Context>()) }
    factory { MyNewsFragmentViewModel() }
    factory { FilterViewModel(get<Context>()) }
    factory { VoltronReachabilityCheckViewModel() }
    factory { SubscriptionCheckViewModel() }
}

/**
 * Moshi parses responses using Kotlin reflection. The base URL comes from preferences, with a
 * fixed default when none is stored, and later changes are not seen by the cached instance.
 */
fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .addConverterFactory(
            MoshiConverterFactory.create(
                Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
            )
        )
        .baseUrl(
            SharedPreferenceManager.getValue(
                RenmeRioApp.instance,
                PrefsKeys.API_BASE_URL,
                String::class.java,
                "https://www.news-service.example"
            )
        ).client(okHttpClient)
        .build()
}

fun provideOkHttpClient(httpLoggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
    // Application interceptors run in the order they are added, so the logging interceptor sees
    // each request before any headers are attached.
    val builder = OkHttpClient.Builder()
        .addInterceptor(httpLoggingInterceptor)
        .addInterceptor { chain ->
            val request: Request = getRequestBuilderWithHeaders(
                chain.request().newBuilder()
            )
                .build()
            // The next interceptor uses header(), which replaces existing values, so each cache
            // directive appears only once.
            chain.proceed(request)
        }.addInterceptor { chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .header("Cache-Control", "no-cache, no-store, must-revalidate")
                    .header("Pragma", "no-cache")
                    .header("Expires", "0")
                    .build())
        }
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)


    // Route traffic through the local Psiphon HTTP proxy while it is running
    if (PsiphonManager.isRunning()) {
        // This check runs only when the client is first built, so if Psiphon starts later, the
        // cached client keeps connecting directly. The port falls back to 0 when none is stored.
        val proxyPort = SharedPreferenceManager.getValue(
            RenmeRioApp.instance,
            PrefsKeys.HTTP_PROXY_PORT,
            Int::class.java,
            0
        )

        // createUnresolved does no DNS lookup here, so the name is resolved when a connection is
        // made.
        builder.proxy(
            Proxy(
                Proxy.Type.HTTP,
                InetSocketAddress.createUnresolved("localhost", proxyPort)
            )
        )
    }

    return builder.build()
}

fun provideApiInterface(retrofit: Retrofit): ApiInterface =
    retrofit.create(ApiInterface::class.java)

fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
    // Level NONE passes traffic through without logging anything.
    return HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)
}

private fun getRequestBuilderWithHeaders(reqBuilder: Request.Builder): Request.Builder {
    // addHeader appends rather than replaces, so a request that already carries these headers gets
    // duplicates.
    reqBuilder.addHeader("app_version", "Android-6.3.0(60000019)")
    reqBuilder.addHeader(ApiConstants.COOKIE_KEY, ApiConstants.VOLTRON_COOKIE)
    return reqBuilder
}
