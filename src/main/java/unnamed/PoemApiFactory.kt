/*
 * Declares the Retrofit endpoints for poems, fables, encyclopedia entries and feedback, each
 * wrapped in an ApiResponse, and builds them against a versioned base URL. The base address is
 * read on every create call, so changing it affects only services built afterwards.
 */
package unnamed

import com.evdalio.ccvbf.bnhjy.loljh.Poem
import com.evdalio.ccvbf.cbvgd.bnvhf.FableData
import com.evdalio.ccvbf.hkjkg.hgffd.PoemDetail
import com.poetry.app.poemdetail.model.EncyclopediaDetail
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 接口统一返回结构
 */
data class ApiResponse<T>(val code: Int, val message: String?, val data: T?)

interface PoemApiService {
    /**
     * Retrofit leaves out a null query, so with no type the request carries only app, as
     * PoemReciteListActivityTest expects.
     */
    @GET("poems")
    suspend fun getPoemList(@Query("app") app: String, @Query("poemType") poemType: String? = null): ApiResponse<List<Poem>>

    @GET("poems/detail")
    suspend fun getPoemDetail(@Query("app") app: String, @Query("id") id: Long): ApiResponse<PoemDetail>

    @GET("fables")
    suspend fun getFables(@Query("app") app: String): ApiResponse<List<FableData>>

    @GET("encyclopedia/detail")
    suspend fun getEncyclopediaDetail(@Query("app") app: String, @Query("id") id: Long): ApiResponse<EncyclopediaDetail>

    @FormUrlEncoded
    @POST("feedback")
    suspend fun submitFeedback(@Field("app") app: String, @Field("content") content: String): ApiResponse<Any>
}

/**
 * 创建接口服务，[version] 为接口版本号（路径 api/v{version}/）
 */
class PoemApiFactory(private val version: Int) {

    /**
     * Trailing slashes are trimmed before appending, so a base with or without a final slash ends
     * in /api/v1/ at version 1. The closing slash is what Retrofit needs to resolve the relative
     * paths above.
     */
    fun create(): PoemApiService = Retrofit.Builder()
        .baseUrl("${baseUrl.trimEnd('/')}/api/v$version/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(PoemApiService::class.java)

    companion object {
        /**
         * 服务器地址：默认本机，可由系统属性 xywxbs.api.url 或直接赋值修改
         */
        var baseUrl: String = System.getProperty("xywxbs.api.url") ?: "http://localhost:8080"
    }
}
