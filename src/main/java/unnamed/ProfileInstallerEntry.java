/*
 * Insets builder that converts each inset type and its values to platform form and passes them to
 * the platform builder.
 */
package unnamed;

public class ProfileInstallerEntry extends InsetsBuilderBase {
    public ProfileInstallerEntry(WindowInsetsState insetsState) {
        super(insetsState);
    }

    public ProfileInstallerEntry() {
    }

    @Override
    public void applyInsets(int i, InsetValues insetValues) {
        PlatformCompat.setInsets(platformBuilder, InsetTypes.toPlatformType(i), insetValues.toPlatform());
    }
}
