package com.ibm.stg.sysx.profile.view;

/**
 * JSON model for a list of servers; ServerViewFactory serializes it. Identifier and label name the
 * item fields used as key and display text.
 */
public class ServerView extends DataStoreView {

    public ServerView() {
        // Same key and label fields as TemplateView.
        setIdentifier("id");
        setLabel("name");
    }
}
