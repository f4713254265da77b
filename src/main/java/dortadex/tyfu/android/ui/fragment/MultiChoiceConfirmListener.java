/*
 * Confirm-button handler for a multi-choice dialog in `SocialSecurityFragment`. On confirm it
 * joins the checked item labels with commas and writes them into the insurance-type view.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.view.ConfirmDialog;

class MultiChoiceConfirmListener implements ConfirmDialog.ButtonListener {
    final SocialSecurityFragment outer;
    private final boolean[] selected;
    /**
     * The builder is supplied by the caller and is appended to here without being reset.
     */
    private final StringBuilder builder;
    private final String[] items;

    MultiChoiceConfirmListener(SocialSecurityFragment fragment, boolean[] selectedFlags, StringBuilder textBuilder, String[] itemTexts) {
        outer = fragment;
        selected = selectedFlags;
        builder = textBuilder;
        items = itemTexts;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        dialog.dismiss();

        // Indexes `items` by the positions in `selected`, so `items` must be at least as long as
        // `selected`.
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                builder.append(items[i]);
                builder.append(",");
            }
        }

        // drop the trailing comma
        outer.insuranceTypeView.setText(builder.length() == 0 ? "" : builder.substring(0, -1 + builder.length()));
    }

}
