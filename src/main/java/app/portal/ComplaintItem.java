/*
 * An immutable value that holds the six texts of one complaint. The fields are set once in the
 * constructor and read directly, and the class defines no equality or hashing of its own.
 */
package app.portal;

/**
 * One complaint card of the environment page, as LingkunganCallback reads it. responseNotes is
 * null when the card has no response section.
 */
public final class ComplaintItem {
    public final String category;
    public final String status;
    public final String location;
    public final String date;
    public final String description;
    public final String responseNotes;

    public ComplaintItem(String category, String status, String location, String date, String description, String responseNotes) {
        this.category = category;
        this.status = status;
        this.location = location;
        this.date = date;
        this.description = description;
        this.responseNotes = responseNotes;
    }
}
