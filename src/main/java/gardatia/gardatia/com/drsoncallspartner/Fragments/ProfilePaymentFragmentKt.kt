@file:JvmName("ProfilePaymentFragmentKt")

package gardatia.gardatia.com.drsoncallspartner.Fragments

internal const val ARG_PARAM1 = "param1"
internal const val ARG_PARAM2 = "param2"
