/*
 * Billing failure exception whose message carries the response code as text.
 */
package com.drareren.screenrecorder.utils

import helpers.responseCodeToString

class DonationException(action: String, responseCode: Int) :
    Exception("$action unsuccessful - responseCode = ${responseCode.responseCodeToString()}")
