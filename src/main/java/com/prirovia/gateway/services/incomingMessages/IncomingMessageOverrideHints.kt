/*
 * Builds the hint text for a wrong override of the incomingMessage getter, naming the class when
 * one is given.
 */
package com.prirovia.gateway.services.incomingMessages

object IncomingMessageOverrideHints {

    @JvmStatic
    fun overrideHintFor(hintClass: Class<*>?) = buildOverrideHint(hintClass)

    private fun buildOverrideHint(hintClass: Class<*>?): String =
            "This might be due to wrongly overriding the {incomingMessage} getter" +
                    "${if (hintClass != null) " in $hintClass" else ""}. \n " +
                    "Use the following syntax: \n " +
                    "override val incomingMessage: IncomingMessage = getIncomingMessage()"

}
