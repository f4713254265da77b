/*
 * Options for the is-couple picker; actionSave saves the first entry as iscouple 1 and the second
 * as 0.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class FamilyPlanYesNoList extends ArrayList<String> {
    private static final long serialVersionUID = 1L;
    private final FamilyPlanFragment fragment;

    FamilyPlanYesNoList(FamilyPlanFragment fragment) {

        super();
        this.fragment = fragment;
        this.add("是");
        this.add("否");
    }
}
