/*
 * Request body carrying a single iscid string.
 */
package com.prirovia.gateway.data.models

data class ArchivePriroviaDTO(
    val iscid: String
)
