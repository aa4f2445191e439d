package gardatia.gardatia.com.drsoncallspartner.Fragments

/**
 * These keys are private to this file, so reusing the names here causes no clash.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
