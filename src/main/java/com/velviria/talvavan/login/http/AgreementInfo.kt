/*
 * Serializable agreement made of content strings plus a single AgreementFoot footer.
 */
package com.velviria.talvavan.login.http

import java.io.Serializable

data class AgreementInfo(val content: MutableList<String>, val foot: AgreementFoot) : Serializable
