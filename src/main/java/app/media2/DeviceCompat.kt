package app.media2

/** Device and API checks for the recording engines. */
object DeviceCompat {

    /**
     * From Android N the Settings tab offers engines 1 and 2 only (engine_array_nougat), so there
     * engine 0 is not used and the alternative engine records; below N engine 0 is used as chosen.
     */
    fun useAlternativeRecorder(): Boolean = MediaFileHelper.isAtLeastNougat()
}
