package unnamed;

import android.support.v7.app.AlertController;

import com.velvafen.playtube.MainActivity;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** genres.xml: {@code <genres><genre id=".." title=".."/>...</genres>}. */
public final class GenresXml {

	public static class GenresParser {

		/**
		 * The genres of the text, none selected (the picker marks the selection by index); an
		 * empty list when the text is no genre list. The key is unused (null).
		 */
		public static KeyValuePair<String, Vector<SelectableItem>> parse(String xml) {
			Vector<SelectableItem> genres = new Vector<SelectableItem>();
			Document document = AlertController.b(xml) ? null : AlertController.c(xml);
			if (document != null) {
				NodeList nodes = document.getDocumentElement().getElementsByTagName("genre");
				for (int i = 0; i < nodes.getLength(); i++) {
					String title = ((Element) nodes.item(i)).getAttribute("title");
					if (title.length() > 0) {
						SelectableItem genre = new SelectableItem();
						genre.title = title;
						genres.add(genre);
					}
				}
			}
			return new KeyValuePair<String, Vector<SelectableItem>>(null, genres);
		}

		/** The stored APP_FOLDER/genres.xml; an empty list when there is none. */
		public static KeyValuePair<String, Vector<SelectableItem>> parse() {
			String xml = MainActivity.APP_FOLDER == null ? null : FileUtils.readFile(MainActivity.APP_FOLDER, "genres.xml");
			return parse(xml);
		}
	}
}
