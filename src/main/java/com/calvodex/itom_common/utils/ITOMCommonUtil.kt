/*
 * Process-wide holder for the Application, the host callback and the Retrofit-built API service.
 * Call init and setApiData before reading application or apiService, because reading a lateinit
 * property before it is set throws UninitializedPropertyAccessException.
 */
package com.calvodex.itom_common.utils

import android.app.Application
import com.calvodex.itom_common.utils.api.ItomCommonApiTemplate
import retrofit2.Retrofit

object ITOMCommonUtil {

    internal var callback: ITOMUtilCallback? = null
        private set
    internal lateinit var application: Application
        private set

    internal lateinit var apiService: ItomCommonApiTemplate
    private var retrofit: Retrofit? = null

    fun init(application: Application, callback: ITOMUtilCallback) {
        this.application = application
        this.callback = callback
    }

    fun setApiData(retrofit: Retrofit){
        this.retrofit = retrofit
        this.apiService = retrofit.create(ItomCommonApiTemplate::class.java)
    }
}
