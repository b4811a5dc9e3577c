/*
 * Models filter definitions as a sealed pair of serializable data classes, each with a title, a
 * key and options. createDeepCopy clones either kind with its options and carries over the two
 * mutable properties that copy() skips.
 */
package com.calvodex.mes_utils.common.components.filter.filter_page.models

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import java.io.Serializable

sealed class CommonFilterTypes(open val titleRes: Int?, open val titleString: String?, open val key: String): Serializable {

    var isOptionCountNeeded: Boolean = false

    var resultHandler: ((filterKey: CommonFilterTypes) -> String?)? = null

    companion object{
        /**
         * The when needs no else since the sealed class has only these two subclasses; options are
         * cloned by the createDeepCopy brought into scope by with(CommonFilterOption).
         */
        fun CommonFilterTypes.createDeepCopy(): CommonFilterTypes {
            val copy = when (this) {
                is MultiSelectionView -> copy(options = with(CommonFilterOption) { options.createDeepCopy() })
                is SingleSelectionDropDown -> copy(options = with(CommonFilterOption) { options.createDeepCopy() })
            }

            // copy() only copies constructor properties, so these body vars would otherwise reset
            // to false and null; resultHandler is shared by reference.
            copy.apply {
                isOptionCountNeeded = this@createDeepCopy.isOptionCountNeeded
                resultHandler = this@createDeepCopy.resultHandler
            }
            return copy
        }
    }

    @Composable
    fun getTitle(): String {
        // titleString wins when set; otherwise titleRes must be non-null or !! throws.
        return titleString ?: stringResource(titleRes!!)
    }


    data class MultiSelectionView(override val titleRes: Int?=null, override val titleString: String? = null,
                                  val options: List<CommonFilterOption>, override val key: String,
                                  val defaultKeys: List<String> = emptyList(), val mode: MultiSelectionRenderingMode) :
        CommonFilterTypes(titleRes = titleRes, titleString = titleString, key = key)

    data class SingleSelectionDropDown(override val titleRes: Int?=null, override val titleString: String? = null,
                                       val options: List<CommonFilterOption>, override val key: String,
                                       val defaultKey: String) :
        CommonFilterTypes(titleRes = titleRes, titleString = titleString, key = key)
}
