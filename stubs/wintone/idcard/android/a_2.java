// Stand-in for the Wintone ID-card OCR SDK's authorisation request (named a_2 by the app):
// b is the developer code to check.
package wintone.idcard.android;

public class a_2 {
    public String b;
}
