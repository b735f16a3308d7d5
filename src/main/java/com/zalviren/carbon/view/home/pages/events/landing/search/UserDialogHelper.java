/*
 * Builds the attendee dialog used by search and the attendee list and routes each of its buttons
 * to an Actions callback. The caller supplies the DialogManager and the Actions, so the same
 * dialog serves any screen that can contact, add or remove a user.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.User;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

/** User dialog of search and attendee list; Contact asks for a message first. */
public final class UserDialogHelper {

    /**
     * Callbacks the dialog fires, each with the attendee's user id; contact also receives the
     * typed message.
     */
    public interface Actions {
        void contact(long userId, String message);

        void add(long userId);

        void remove(long userId);
    }

    public static void show(final DialogManager dialogManager, Attendee attendee, final Actions actions) {
        final User user = attendee.getUser();
        final long userId = user.getId();
        // The dialog text starts with the name line from the resource, and then title and company
        // each get their own line only when non-empty; for example, title "CTO" with an empty
        // company yields the name line plus "\nCTO".
        String text = ResourceHelper.getStringById(R.string.name_surname_holder, user.getFirstName(), user.getLastName());
        for (String part : new String[]{user.getTitle(), user.getCompany()}) {
            if (TextUtilsFrame.isNotEmpty(part)) {
                text += "\n" + part;
            }
        }
        // Positive opens a second, multi-line input dialog and calls contact with the posted text,
        // negative adds the connection, and neutral removes it; userId is captured once so every
        // listener uses the same id.
        dialogManager.showDialog(new AlertDialogBuilder()
                .messageText(text)
                .onPositiveText(R.string.search_contact)
                .onPositiveClickListener((dialog, which) -> dialogManager.showDialog(new AlertDialogBuilder()
                        .title(R.string.search_contact)
                        .hasEditText(true).isSingleLineInput(false)
                        .hasEmptyCheck(true)
                        .onEditTextInputPostListener(input -> actions.contact(userId, input))
                        .onPositiveText(R.string.send)
                        .onNegativeText(R.string.cancel)))
                .onNegativeText(R.string.search_add_connection)
                .onNegativeClickListener((dialog, which) -> actions.add(userId))
                .onNeutralText(R.string.search_remove_connection)
                .onNeutralClickListener((dialog, which) -> actions.remove(userId)));
    }
}
