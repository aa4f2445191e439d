package gardatia.gardatia.com.drsoncallspartner.Apis.SearchApis;

/**
 * A language entry: read by its name, like a country entry.
 */
public class LanguageResponseApi extends CountryResponseApi {
}
