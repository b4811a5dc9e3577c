/*
 * Hides the audit bottom sheet and touches no shared navigation flag.
 */
package com.calvodex.ncmlib.schedule

import androidx.compose.material.ModalBottomSheetState

internal suspend inline fun ModalBottomSheetState.hideAuditBottomSheet() = this.hide()
