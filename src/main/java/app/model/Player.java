/*
 * A plain holder for the player's id, names, picture and sign-in flag; only the id has a getter,
 * so the other fields are read only through toString.
 */
package app.model;

import android.graphics.Bitmap;

/** The player stored in PLAYER_MAIN. */
public class Player {
    private String id;
    private String name;
    private String displayName;
    private Bitmap image;
    private boolean signedIn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
    }

    @Override
    public String toString() {
        // The image is shown only as true or false, not as the bitmap.
        return "Player{id=" + id + ", name=" + name + ", displayName=" + displayName
                + ", image=" + (image != null) + ", signedIn=" + signedIn + "}";
    }
}
