// Stand-in for an unidentified library's stored record: the members the app's callbacks use.
package records;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A record read from its JSON text: its key, and an optional value and label.
 */
public final class RecordEntry {
    public final String key;
    public final String value;
    public final String label;

    /**
     * Throws JSONException when the text is not a JSON object with a key.
     */
    public RecordEntry(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        key = object.getString("key");
        value = object.has("value") ? object.getString("value") : null;
        label = object.has("label") ? object.getString("label") : null;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("key", key).put("value", value).put("label", label).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
