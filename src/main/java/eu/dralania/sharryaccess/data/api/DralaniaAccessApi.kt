/*
 * Declares the access API's Retrofit endpoints, relative to the apiUrl the client is built with.
 * They read, issue, activate and cancel a user's virtual card, and read or generate a salto binary
 * key. Each method returns a Call that sends nothing until it is executed, for example through
 * execute in the data extension.
 */
package eu.dralania.sharryaccess.data.api

import eu.dralania.sharryaccess.data.json.BinaryKeyResponseJson
import eu.dralania.sharryaccess.data.json.CheckCardDetailResponseJson
import eu.dralania.sharryaccess.data.json.IssueVirtualCardResponseJson
import eu.dralania.sharryaccess.data.json.SuccessResponseJson
import eu.dralania.sharryaccess.data.json.VirtualCardNumberResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DralaniaAccessApi {
    @GET("virtual-cards/number")
    fun getVirtualCardNumberOfUser(): Call<VirtualCardNumberResponseJson>

    /**
     * Retrofit fills {cardNumber} from the argument, URL-encoded.
     */
    @GET("virtual-cards/{cardNumber}")
    fun checkCardDetail(@Path("cardNumber") virtualCardNumber: String): Call<CheckCardDetailResponseJson>

    @POST("virtual-cards/issue")
    fun issueVirtualCard(): Call<IssueVirtualCardResponseJson>

    @POST("virtual-cards/{cardNumber}/activate")
    fun activateVirtualCard(@Path("cardNumber") cardNumber: String): Call<SuccessResponseJson>

    @POST("virtual-cards/{cardNumber}/cancel")
    fun cancelVirtualCard(@Path("cardNumber") cardNumber: String, @Query("userId") userId: Long?): Call<SuccessResponseJson>

    @GET("salto/binary-key")
    fun getSaltoBinaryKey(): Call<BinaryKeyResponseJson>

    @POST("salto/binary-key")
    fun generateSaltoBinaryKey(): Call<BinaryKeyResponseJson>
}
