/*
 * Supplies the server root, its API path and the preferences file name.
 */
package brisaren.matka.cool;

public class constant {
    static String project_root = System.getProperty("project_root", "http://203.0.113.10/");
    static String prefix = project_root + "apis/";
    static String prefs = "cuevasoft";
}
