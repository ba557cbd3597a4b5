/*
 * Gson fills version from the response of Repository.fetchVersion.
 */
package o2;

/**
 * db.json: the catalogue's version.
 */
public class Version {

    private int version;

    public int getVersion() {
        return version;
    }
}
