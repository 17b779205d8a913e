/*
 * Plain holder for a conversation participant, which PersonFactory turns into a platform Person.
 */
package unnamed;

import java.util.Objects;

public final class PersonData {
    public String name;
    public String uri;
    public boolean bot;
    public boolean important;
    public String key;

    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof PersonData)) {
            return false;
        }
        PersonData p = (PersonData) o;
        // A key on either side decides equality alone. Otherwise the fields are compared, with
        // names passed through Objects.toString, so a null name equals the string "null".
        if (key != null || p.key != null) {
            return Objects.equals(key, p.key);
        }
        return Objects.equals(Objects.toString(name), Objects.toString(p.name)) && Objects.equals(uri, p.uri)
                && Objects.equals(bot, p.bot) && Objects.equals(important, p.important);
    }

    @Override
    public final int hashCode() {
        return key != null ? key.hashCode() : Objects.hash(name, uri, bot, important);
    }
}
