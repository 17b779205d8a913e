package unnamed;

/** After an add-on is deleted from the Installed list: the list is read again. */
public final class AddOnDeleteListener implements Releasable {
    public final AddOnsFragment.AddOnListFragment fragment;

    public AddOnDeleteListener(AddOnsFragment.AddOnListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void release() {
        fragment.reloadList();
    }
}
