// Stand-in for CountryCodePicker's Country (CountryCodePicker is served by no registry here): a country and its dialling code.
package com.rilixtech.widget.countrycodepicker;

public class Country {
    final String nameCode;
    final String phoneCode;
    final String name;

    Country(String nameCode, String phoneCode, String name) {
        this.nameCode = nameCode;
        this.phoneCode = phoneCode;
        this.name = name;
    }

    /**
     * This stub makes only getPhoneCode public, whereas the library's Country also has public
     * getters for its name and code.
     */
    public String getPhoneCode() {
        return phoneCode;
    }
}
