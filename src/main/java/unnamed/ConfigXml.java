package unnamed;

import android.support.v7.app.AlertController;

import com.velvafen.playtube.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** config.xml: one {@code <fieldName value="..."/>} element per ApiUrls field. */
public final class ConfigXml {

	public static class ConfigParser {

		/** The ApiUrls of the text, or null when it is no config (not XML, or no version). */
		public static ApiUrls parse(String xml) {
			Document document = AlertController.b(xml) ? null : AlertController.c(xml);
			if (document == null) {
				return null;
			}
			try {
				Element root = document.getDocumentElement();
				ApiUrls apiUrls = new ApiUrls();
				for (Field field : ApiUrls.class.getFields()) {
					NodeList nodes = root.getElementsByTagName(field.getName());
					if (Modifier.isStatic(field.getModifiers()) || nodes.getLength() == 0) {
						continue;
					}
					Object value = AlertController.a(field.getType(), ((Element) nodes.item(0)).getAttribute("value"));
					if (value != null) {
						field.set(apiUrls, value);
					}
				}
				return AlertController.b(apiUrls.version) ? null : apiUrls;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		/** The stored APP_FOLDER/config.xml; a new (empty) ApiUrls when there is none. */
		public ApiUrls load() {
			ApiUrls apiUrls = null;
			if (MainActivity.APP_FOLDER != null) {
				apiUrls = parse(FileUtils.readFile(MainActivity.APP_FOLDER, "config.xml"));
			}
			return apiUrls != null ? apiUrls : new ApiUrls();
		}
	}
}
