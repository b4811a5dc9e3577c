/*
 * Gson type token that captures FilterListDataModel as a concrete type for deserialisation.
 */
package com.calvodex.ncm.alarms

import com.google.gson.reflect.TypeToken
import com.calvodex.ncm.alarms.utils.FilterListDataModel

class FilterListDataModelTypeToken() : TypeToken<FilterListDataModel>() {
}
