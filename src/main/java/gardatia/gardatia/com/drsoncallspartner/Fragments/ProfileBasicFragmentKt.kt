package gardatia.gardatia.com.drsoncallspartner.Fragments
