/*
 * Renames each entry of the working directory, replacing the first ")-" in its name with ") " and
 * printing every old and new name.
 */
import java.io.File;

public class A {
	public static void main(String[] args) {
		File dir = new File(".");
		for (File file : dir.listFiles()) {
			String oldName = file.getName();
			String newName = modify(oldName);
			System.out.println(oldName + " to " + newName);
			// A name without ")-" comes back unchanged, so the rename targets its own path.
			file.renameTo(new File(file.getParentFile(), newName));
		}
	}

	// Replaces the first ")-" in the name with ") "
	private static String modify(String name) {
		return name.replaceFirst("\\)\\-", "\\)\\ ");
	}
}
