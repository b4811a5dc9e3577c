/*
 * Lists how a MultiSelectionView may render; LIST is the only mode.
 */
package com.calvodex.mes_utils.common.components.filter.filter_page.models

enum class MultiSelectionRenderingMode {
    LIST
}
