/*
 * Copies each PersonData field into an android.app.Person builder and always leaves the icon null.
 */
package unnamed;

import android.app.Person;

public abstract class PersonFactory {
	
    public static Person toPerson(PersonData contact) {
        return new Person.Builder()
                .setName(contact.name)
                .setIcon(null)
                .setUri(contact.uri)
                .setKey(contact.key)
                .setBot(contact.bot)
                .setImportant(contact.important)
                .build();
    }
}
