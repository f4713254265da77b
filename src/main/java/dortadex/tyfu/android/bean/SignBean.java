package dortadex.tyfu.android.bean;

/**
 * An attendance record as the sign in and sign out replies return it.
 */
public class SignBean extends SignInnerBean {

}
