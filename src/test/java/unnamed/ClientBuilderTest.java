/*
 * Checks that ClientBuilder.createClient returns a CredentialsClient when given
 * CredentialsConfig.Options. With null options, it must throw a NullPointerException with a fixed
 * message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ClientBuilderTest {

    @Test
    public void buildsFromOptionsAndRefusesMissingOptions() {
        ClientBuilder builder = new ClientBuilder();
        assertTrue(builder.createClient(null, null, new ClientSettings(), new CredentialsConfig.Options(),
                null, null) instanceof CredentialsClient);
        try {
            builder.createClient(null, null, new ClientSettings(), null, null, null);
            fail("missing options were accepted");
        } catch (NullPointerException e) {
            assertEquals("Setting the API options is required.", e.getMessage());
        }
    }
}
