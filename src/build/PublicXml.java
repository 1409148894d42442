import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Build step: writes values/public.xml from the compiled R class, so that aapt gives each resource the id
 * that R.java holds. R.java stays the one place where the ids are written.
 * Usage: java -cp target/classes src/build/PublicXml.java OUTPUT_RES_DIR
 */
public class PublicXml {
    public static void main(String[] args) throws Exception {
        Path values = Files.createDirectories(Path.of(args[0], "values"));
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(values.resolve("public.xml")))) {
            out.println("<resources>");
            // Each nested class of R is a resource type, and its simple name is written as the
            // type, so the class names must match aapt's type names.
            for (Class<?> type : Class.forName("com.valdefen.R").getDeclaredClasses()) {
                for (Field field : type.getFields()) {
                    // Every public field must be a static int, since getInt(null) reads it with no
                    // instance. %08x pads to eight hex digits, so 0x1 is written as 0x00000001.
                    out.printf("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n",
                            type.getSimpleName(), field.getName(), field.getInt(null));
                }
            }
            out.println("</resources>");
        }
    }
}
