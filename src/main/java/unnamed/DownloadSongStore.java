package unnamed;

import android.support.v7.app.AlertController;

import com.velvafen.playtube.MainActivity;

import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The download queue: one record per video, APP_FOLDER/video_data/<id>/download.xml, a
 * {@code <download/>} element with one attribute per DownloadItem field (isDeleted is not kept).
 * VideoDownloader saves it on the way to 100% but not after each chunk: the bytes already in
 * video.tmp give startRange (appendToFile's answer) and the percentage when it is loaded.
 */
public final class DownloadSongStore {

	private static String recordPath(String id) {
		return AlertController.a("video_data", id, "download.xml");
	}

	/**
	 * The unfinished downloads (percentage below 100), newest first; empty without storage. 100% is
	 * VideoDownloader's last save of a finished or unavailable video, which resumeDownloads would
	 * otherwise start again (its status stays Started).
	 */
	public static Vector<DownloadItem> loadAll() {
		Vector<DownloadItem> items = new Vector<DownloadItem>();
		if (MainActivity.APP_FOLDER == null) {
			return items;
		}
		File[] folders = new File(MainActivity.APP_FOLDER, "video_data").listFiles();
		if (folders == null) {
			return items;
		}
		for (File folder : folders) {
			DownloadItem item = parse(FileUtils.readFile(MainActivity.APP_FOLDER, recordPath(folder.getName())));
			if (item != null && item.id != null && item.percentage < 100) {
				item.startRange = new File(folder, "video.tmp").length();
				item.percentage = item.fileSize > 0 ? (int) (100 * item.startRange / item.fileSize) : 0;
				items.add(item);
			}
		}
		Collections.sort(items, new Comparator<DownloadItem>() {
			public int compare(DownloadItem a, DownloadItem b) {
				return Long.compare(b.queueTime, a.queueTime);
			}
		});
		return items;
	}

	/**
	 * Writes the item's record; an item removed from the queue (isDeleted: AppManager.deleteSong has
	 * deleted its record) is not written back by a downloader thread still under way.
	 */
	public static void save(DownloadItem item) {
		if (MainActivity.APP_FOLDER == null || item.isDeleted) {
			return;
		}
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = document.createElement("download");
			document.appendChild(root);
			for (Field field : fields()) {
				Object value = field.get(item);
				if (value != null) {
					root.setAttribute(field.getName(), value.toString());
				}
			}
			StringWriter writer = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(writer));
			FileUtils.writeFile(writer.toString().getBytes("UTF-8"), MainActivity.APP_FOLDER, recordPath(item.id));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Vector<Field> fields() {
		Vector<Field> fields = new Vector<Field>();
		for (Field field : DownloadItem.class.getFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.getName().equals("isDeleted")) {
				fields.add(field);
			}
		}
		return fields;
	}

	private static DownloadItem parse(String xml) {
		Document document = AlertController.b(xml) ? null : AlertController.c(xml);
		if (document == null) {
			return null;
		}
		try {
			Element root = document.getDocumentElement();
			DownloadItem item = new DownloadItem();
			for (Field field : fields()) {
				if (!root.hasAttribute(field.getName())) {
					continue;
				}
				String text = root.getAttribute(field.getName());
				Class<?> type = field.getType();
				Object value = type == DownloadStatus.class ? DownloadStatus.valueOf(text) : AlertController.a(type, text);
				if (value != null) {
					field.set(item, value);
				}
			}
			return item;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
