/*
 * Looks up each argument as a static field of a nested R class by reflection and prints its value,
 * or prints unknown.
 */
import java.util.Arrays;

/** Prints the id of each type/name argument as R holds it, e.g. layout/main or styleable/com_facebook_login_view. */
public class ResourceLookup {
    public static void main(String[] args) {
        for (String arg : args) {
            String[] parts = arg.split("/", 2);
            try {
                // An argument with no slash looks up an empty field name, which throws and lands
                // in the unknown branch.
                Object value = Class.forName("com.melrelix.scavengerhunt.R$" + parts[0])
                        .getField(parts.length == 2 ? parts[1] : "").get(null);
                System.out.println(arg + " = "
                        + (value instanceof int[] ? Arrays.toString((int[]) value) : value));
            } catch (ReflectiveOperationException e) {
                System.out.println(arg + ": unknown");
            }
        }
    }
}
