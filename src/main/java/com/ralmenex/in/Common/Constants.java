/*
 * Holds app-wide constant values, almost all of them strings used as keys whose text equals the
 * field name, loosely grouped by topic. Nothing here reads or writes them; the classes that use
 * these keys decide where the values go. A few names differ only in letter case and so name
 * different keys.
 */
package com.ralmenex.in.Common;

public class Constants {



    /**
     * The k-prefixed entries hold readable text rather than key names; kTimeStampFormat, for
     * instance, is the words "Time Stamp Format", not a date pattern.
     */
    public static final String kApiError = "Error in Api";
    public static final String kTimeStampFormat = "Time Stamp Format";
    /**
     * Stored as plain text; nothing in this class turns it into a date formatter.
     */
    public static final String kDOBFormat = "DD/MM/YYYY";
    public static final String kappTag = "Gold Smith";
    public static final String kApiTag = "gold_smith_url_not_found";
    public static final String kApiExpTag = "gold_smith_api_exception";
    public static final int kZero = 0;


    public static final String position = "position";



    /**
     * Distinct from Login_id below: "login_id" and "Login_id" are different strings, so a value
     * stored under one is not found under the other.
     */
    public static final String login_id = "login_id";






    //Status
    public static final String Total_Surveys = "Total_Surveys";
    /**
     * Keys for status counters; each value is the field name verbatim, underscores and capitals
     * included.
     */
    public static final String Total_Video = "Total_Video";
    public static final String Total_Marks = "Total_Marks";
    public static final String Total_Receipt = "Total_Receipt";
    public static final String Total_Points = "Total_Points";


    //Login
    public static final String Username = "Username";
    public static final String Email = "";
    public static final String Login_id = "Login_id";
    public static final String IsPassword = "IsPassword";
    public static final String UUID = "UUID";



    // Filter Sort
    public static final String check_sort = "check_sort";
    public static final String check_id = "check_id";
    public static final String check_agree = "check_agree";

    public static final String m_selection = "m_selection";
    public static final String v_selection = "v_selection";
    public static final String model_position = "model_position";
    public static final String variant_position = "variant_position";
    public static final String car_id = "car_id";
    /**
     * These name the kilometer bounds; they are key strings, not numeric limits.
     */
    public static final String min_kilometer = "min_kilometer";
    public static final String max_kilometer = "max_kilometer";
    public static final String Receipt_type = "Receipt_type";
    public static final String check_filter = "check_filter";



    public static final String social_id = "social_id";
    public static final String email = "email";


    /**
     * Lower-case twin of Username; the two keys do not share a value.
     */
    public static final String username = "username";
    public static final String profile_pic = "profile_pic";
    public static final String password = "password";



     public static final String gender = "gender";
    public static final String login_status = "login_status";


    public static final String city = "city";
    public static final String mobile_no = "mobile_no";
    public static final String device_id = "device_id";
    public static final String model = "model";
    public static final String variant = "variant";
    public static final String state = "state";
    public static final String address = "address";

    public static final String brand_name = "brand_name";
    public static final String date_of_birth = "date_of_birth";
    public static final String contact = "contact";
    public static final String timestamp = "timestamp";
    public static final String dealerId = "dealerId";
    public static final String registration_id = "registration_id";

    public static final String version_name = "version_name";
    public static final String version_status = "version_status";
    public static final String app_name = "app_name";

    public static final String image = "image";


    public static final String exit_check = "exit_check";


    public static final String refresh_check = "refresh_check";

    /**
     * The keys from here to up_side_image name eight photo slots, one per side or view named in
     * the key, separate from the plain image key above.
     */
    public static final String front_image = "front_image";

    public static final String left_side_image = "left_side_image";
    public static final String right_side_image = "right_side_image";

    public static final String internal_image = "internal_image";
    public static final String back_image = "back_image";
    public static final String down_side_image = "down_side_image";
    public static final String internal_back_image = "internal_back_image";
    public static final String up_side_image = "up_side_image";
}
