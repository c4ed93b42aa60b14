// Stand-in for the YouTube Data API v3, Google's OAuth2 userinfo and the YouTube watch page.
package standin;

import static standin.Json.obj;

import standin.StandInServer.Reply;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.*;

/**
 * Every answer is computed from the data set (youtube.json: account, channels, videos, playlists,
 * comments). Writes change only the in-memory copy. Account calls need a token (any non-empty one
 * stands for the one account). Lists page with maxResults and pageToken ("p" + offset).
 */
final class YouTubeApi {
	static final String MEDIA = "http://media.example/";

	/** An API error answered as {"error":{"code","message","errors":[{"reason",...}]}}. */
	@SuppressWarnings("serial")
	static final class ApiError extends RuntimeException {
		final int code;
		final String reason;

		ApiError(int code, String reason, String message) {
			super(message);
			this.code = code;
			this.reason = reason;
		}
	}

	private static final Comparator<Map<String, Object>> NEWEST = Comparator.comparing((Map<String, Object> x) -> s(x, "published")).reversed();
	private static final Comparator<Map<String, Object>> MOST_VIEWED = Comparator.comparingLong((Map<String, Object> x) -> n(x, "views")).reversed();
	private final Map<String, Object> account;
	private final List<Map<String, Object>> channels, videos, playlists, comments, subscriptions;
	private final List<Object> likes;
	private final String me;
	private int seq;

	YouTubeApi(String json) {
		Map<String, Object> d = cast(Json.parse(json));
		account = cast(d.get("account"));
		channels = cast(d.get("channels"));
		videos = cast(d.get("videos"));
		playlists = cast(d.get("playlists"));
		comments = cast(d.get("comments"));
		subscriptions = cast(account.get("subscriptions"));
		likes = cast(account.get("likes"));
		me = s(account, "channel");
		subscriptions.forEach(x -> x.put("id", "SB" + ++seq));
		comments.forEach(x -> x.put("id", "Ug" + ++seq));
		comments.sort(NEWEST);
		for (Map<String, Object> p : playlists) {
			List<Object> items = new ArrayList<>();
			for (Object v : (List<?>) p.get("items")) {
				items.add(obj("id", "PI" + ++seq, "video", v, "published", p.get("published")));
			}
			p.put("items", items);
		}
	}

	/** One API call: resource is the path after /youtube/v3/, or "userinfo". */
	synchronized Reply call(String method, String resource, Map<String, String> q,
			String token, String body) {
		try {
			// No quota units are counted here, so the 403 quotaExceeded answer that the real API
			// gives once a project's daily quota is spent never occurs.
			Object out = switch (method + " " + resource) {
				case "GET search" -> search(q, token);
				case "GET videos" -> videos(q, token);
				case "GET channels" -> page("channelListResponse", pick(channels, q, token,
						c -> me.equals(c.get("id")), null), this::channel, q, 5);
				case "GET playlists" -> page("playlistListResponse", pick(playlists, q, token,
						this::mine, p -> visible(p, token)), this::playlist, q, 5);
				case "GET playlistItems" -> playlistItems(q, token);
				case "GET subscriptions" -> subscriptions(q, token);
				case "GET commentThreads" -> page("commentThreadListResponse", list(comments, "video",
						need(q, "videoId")), this::commentThread, q, 20);
				case "GET activities" -> activities(q, token);
				case "POST playlists" -> parts(savePlaylist(auth(token), json(body), true), q.get("part"));
				case "PUT playlists" -> parts(savePlaylist(auth(token), json(body), false), q.get("part"));
				case "DELETE playlists" -> {
					playlists.remove(own(auth(token), need(q, "id")));
					yield null;
				}
				case "POST playlistItems" -> parts(insertItem(auth(token), json(body)), q.get("part"));
				case "DELETE playlistItems" -> deleteItem(auth(token), need(q, "id"));
				case "POST subscriptions" -> parts(subscribe(auth(token), json(body)), q.get("part"));
				case "DELETE subscriptions" -> {
					auth(token);
					if (!subscriptions.removeIf(x -> x.get("id").equals(need(q, "id")))) {
						throw new ApiError(404, "subscriptionNotFound", "Subscription not found.");
					}
					yield null;
				}
				case "GET userinfo" -> obj("id", auth(token) == null ? null : account.get("id"), "email", account.get("email"),
						"verified_email", true, "name", account.get("name"), "picture", thumb(me), "locale", "en");
				default -> throw new ApiError(404, "notFound", "Not Found");
			};
			return out == null ? new Reply(204, null, new byte[0], Map.of())
					: Reply.json(200, out);
		} catch (ApiError e) {
			return Reply.json(e.code, obj("error", obj("code", e.code, "message", e.getMessage(),
					"errors", List.of(obj("message", e.getMessage(), "domain", "global", "reason", e.reason)))));
		}
	}

	/** The media qualities a video offers: none for unknown and live videos. */
	synchronized List<String> qualities(String id) {
		Map<String, Object> v = find(videos, id);
		return v == null || is(v, "live") ? List.of() : is(v, "hd") ? List.of("360", "720") : List.of("360");
	}

	/** The watch page: the stream list for the page parser, or the age gate, or "unavailable". */
	synchronized Reply watch(String id, String cookie) {
		Map<String, Object> v = find(videos, id);
		if (v == null) {
			return Reply.html(404, "YouTube", "<div id=\"unavailable\">Video unavailable</div>");
		}
		// The page is a small document with fixed element ids and a plain JSON list of direct file
		// URLs, not the markup of the real YouTube watch page.
		String body = "<h1 id=\"video-title\">" + esc(s(v, "title")) + "</h1><p id=\"video-channel\">"
				+ esc(title(s(v, "channel"))) + "</p><p id=\"video-description\">" + esc(s(v, "description")) + "</p>";
		if (is(v, "age") && (cookie == null || !cookie.contains("age_verified=1"))) {
			body += "<div id=\"age-gate\">This video may be inappropriate for some users."
					+ " <a href=\"/verify_age\">Sign in to confirm your age</a></div>";
		} else if (is(v, "live")) {
			body += "<p id=\"live-now\">Live now</p>";
		} else {
			List<Object> streams = new ArrayList<>();
			for (String quality : qualities(s(v, "id"))) {
				streams.add(obj("quality", quality, "url", MEDIA + "videos/" + v.get("id") + "/" + quality + ".mp4"));
			}
			body += "<script id=\"video-streams\" type=\"application/json\">" + Json.write(streams) + "</script>";
		}
		return Reply.html(200, s(v, "title") + " - YouTube", body);
	}

	// ---- lists ----

	private Object search(Map<String, String> q, String token) {
		String type = q.getOrDefault("type", "video,channel,playlist"), rel = q.get("relatedToVideoId");
		String ch = "true".equals(q.get("forMine")) ? auth(token) : q.get("channelId"), cat = q.get("videoCategoryId");
		Map<String, Object> related = rel == null ? null : find(videos, rel);
		String[] terms = q.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
		List<Map<String, Object>> hits = new ArrayList<>();
		if (type.contains("video")) {
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> v : videos) {
				if (match(terms, v.get("title"), v.get("description"), title(s(v, "channel")))
						&& (ch == null || ch.equals(v.get("channel"))) && (cat == null || cat.equals(v.get("category")))
						&& (rel == null || related != null && !rel.equals(v.get("id"))
								&& related.get("category").equals(v.get("category")))) {
					found.add(v);
				}
			}
			String order = q.getOrDefault("order", "relevance");
			// With order=relevance this keeps the data set's order, since the comparator ties
			// every pair, whereas the real API ranks results by relevance to the query.
			found.sort(order.equals("date") ? NEWEST : order.equals("viewCount") ? MOST_VIEWED : (a, b) -> 0);
			found.forEach(v -> hits.add(hit("video", v, snippet(v, s(v, "channel")))));
		}
		for (String kind : new String[] {"channel", "playlist"}) {
			for (Map<String, Object> x : type.contains(kind) && rel == null ? kind.equals("channel") ? channels : playlists : List.<Map<String, Object>>of()) {
				String owner = s(x, kind.equals("channel") ? "id" : "channel");
				if (!x.containsKey("privacy") && match(terms, x.get("title"), x.get("description")) && (ch == null || ch.equals(owner))) {
					hits.add(hit(kind, x, snippet(x, owner)));
				}
			}
		}
		return page("searchListResponse", hits, x -> x, q, 5);
	}

	private Object videos(Map<String, String> q, String token) {
		List<Map<String, Object>> found = new ArrayList<>();
		if (q.containsKey("id")) {
			for (String id : q.get("id").split(",")) {
				Optional.ofNullable(find(videos, id.trim())).ifPresent(found::add);
			}
		} else if ("like".equals(q.get("myRating"))) {
			auth(token);
			likes.forEach(id -> found.add(find(videos, (String) id)));
		} else if ("mostPopular".equals(q.get("chart"))) {
			found.addAll(videos);
			found.sort(MOST_VIEWED);
		} else {
			throw new ApiError(400, "missingRequiredParameter", "No filter selected.");
		}
		return page("videoListResponse", found, this::video, q, 5);
	}

	private Object playlistItems(Map<String, String> q, String token) {
		String pid = need(q, "playlistId");
		List<Map<String, Object>> items = new ArrayList<>();
		String owner;
		if (pid.startsWith("UU") && find(channels, "UC" + pid.substring(2)) != null) {
			owner = "UC" + pid.substring(2);
			for (Map<String, Object> v : uploads(List.of(owner))) {
				items.add(obj("id", "UI" + v.get("id"), "video", v.get("id"), "published", v.get("published")));
			}
		} else if (pid.equals("LL")) {
			owner = auth(token);
			likes.forEach(id -> items.add(obj("id", "LI" + id, "video", id, "published", find(videos, (String) id).get("published"))));
		} else {
			Map<String, Object> p = find(playlists, pid);
			if (p == null || !visible(p, token)) {
				throw new ApiError(404, "playlistNotFound", "Playlist not found.");
			}
			owner = s(p, "channel");
			items.addAll(cast(p.get("items")));
		}
		List<Map<String, Object>> shown = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			shown.add(item(items.get(i), pid, owner, i));
		}
		return page("playlistItemListResponse", shown, x -> x, q, 5);
	}

	private Object subscriptions(Map<String, String> q, String token) {
		boolean mine = "true".equals(q.get("mine"));
		if (mine) {
			auth(token);
		}
		Set<String> only = q.containsKey("forChannelId") ? new HashSet<>(Arrays.asList(q.get("forChannelId").split(","))) : null;
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> x : subscriptions) {
			// Only the account's own subscriptions are ever listed here: a channelId naming any
			// other channel gives an empty page, while the real API lists that channel's
			// subscriptions when they are public.
			if ((mine || me.equals(q.get("channelId"))) && (only == null || only.contains(s(x, "channel")))) {
				found.add(x);
			}
		}
		return page("subscriptionListResponse", found, this::subscription, q, 5);
	}

	private Object activities(Map<String, String> q, String token) {
		List<String> from = new ArrayList<>();
		if ("true".equals(q.get("home"))) {
			auth(token);
			subscriptions.forEach(x -> from.add(s(x, "channel")));
		} else {
			from.add("true".equals(q.get("mine")) ? auth(token) : need(q, "channelId"));
		}
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> v : uploads(from)) {
			Map<String, Object> sn = snippet(v, s(v, "channel"));
			sn.put("type", "upload");
			found.add(obj("kind", "youtube#activity", "id", "AC" + v.get("id"), "snippet", sn,
					"contentDetails", obj("upload", obj("videoId", v.get("id")))));
		}
		return page("activityListResponse", found, x -> x, q, 5);
	}

	/** A list answer: the page of all chosen by pageToken ("p" + offset) and maxResults; all of it for id=. */
	private Map<String, Object> page(String kind, List<Map<String, Object>> all,
			Function<Map<String, Object>, Map<String, Object>> shape, Map<String, String> q, int size) {
		String token = q.getOrDefault("pageToken", ""), maxResults = q.getOrDefault("maxResults", "" + size);
		if (!token.matches("(p\\d{1,9})?") || !maxResults.matches("\\d{1,9}")) {
			throw new ApiError(400, "invalidParameter", "Invalid maxResults or pageToken.");
		}
		boolean byId = q.containsKey("id");
		int max = byId ? all.size() : Math.min(50, Integer.parseInt(maxResults));
		int from = byId || token.isEmpty() ? 0 : Math.min(all.size(), Integer.parseInt(token.substring(1)));
		int to = Math.min(all.size(), from + max);
		List<Object> items = new ArrayList<>();
		all.subList(from, to).forEach(x -> items.add(parts(shape.apply(x), q.get("part"))));
		return obj("kind", "youtube#" + kind, "nextPageToken", to < all.size() && max > 0 ? "p" + to : null,
				"prevPageToken", from > 0 ? "p" + Math.max(0, from - max) : null,
				"pageInfo", obj("totalResults", all.size(), "resultsPerPage", max), "items", items);
	}

	// ---- writes ----

	/** Inserts a playlist (first in the account's list), or updates the one whose id the body names. */
	private Map<String, Object> savePlaylist(String owner, Map<String, Object> b, boolean insert) {
		Map<String, Object> p = insert ? obj("id", "PLnew" + ++seq, "channel", owner, "published", now(), "items", new ArrayList<>())
				: own(owner, String.valueOf(b.get("id"))), sn = cast(b.getOrDefault("snippet", Map.of())), st = cast(b.get("status"));
		if (sn.get("title") == null || sn.get("title").toString().isBlank()) {
			throw new ApiError(400, "playlistTitleRequired", "Playlist title required.");
		}
		p.put("title", sn.get("title"));
		p.put("description", sn.getOrDefault("description", ""));
		if (st != null) {
			p.remove("privacy");
			if (!"public".equals(st.get("privacyStatus"))) {
				p.put("privacy", String.valueOf(st.get("privacyStatus")));
			}
		}
		if (insert) {
			playlists.add(0, p);
		}
		return playlist(p);
	}

	private Map<String, Object> insertItem(String owner, Map<String, Object> b) {
		Map<String, Object> sn = cast(b.getOrDefault("snippet", Map.of()));
		Map<String, Object> p = own(owner, (String) sn.get("playlistId"));
		Map<String, Object> res = cast(sn.getOrDefault("resourceId", Map.of()));
		if (find(videos, (String) res.get("videoId")) == null) {
			throw new ApiError(404, "videoNotFound", "Video not found.");
		}
		List<Map<String, Object>> items = cast(p.get("items"));
		int at = sn.get("position") instanceof Long l ? (int) Math.max(0, Math.min(items.size(), l)) : items.size();
		Map<String, Object> it = obj("id", "PI" + ++seq, "video", res.get("videoId"), "published", now());
		items.add(at, it);
		return item(it, s(p, "id"), owner, at);
	}

	private Object deleteItem(String owner, String id) {
		for (Map<String, Object> p : playlists) {
			List<Map<String, Object>> items = cast(p.get("items"));
			if (owner.equals(p.get("channel")) && items.removeIf(x -> x.get("id").equals(id))) {
				return null;
			}
		}
		throw new ApiError(404, "playlistItemNotFound", "Playlist item not found.");
	}

	private Map<String, Object> subscribe(String owner, Map<String, Object> b) {
		Map<String, Object> sn = cast(b.getOrDefault("snippet", Map.of()));
		Map<String, Object> res = cast(sn.getOrDefault("resourceId", Map.of()));
		String ch = (String) res.get("channelId");
		if (find(channels, ch) == null) {
			throw new ApiError(404, "publisherNotFound", "Channel not found.");
		}
		if (ch.equals(owner) || list(subscriptions, "channel", ch).size() > 0) {
			throw new ApiError(400, ch.equals(owner) ? "subscriptionForbidden" : "subscriptionDuplicate", "Cannot subscribe.");
		}
		Map<String, Object> x = obj("id", "SB" + ++seq, "channel", ch, "published", now());
		subscriptions.add(x);
		return subscription(x);
	}

	// ---- resources ----

	private Map<String, Object> video(Map<String, Object> v) {
		Map<String, Object> sn = snippet(v, s(v, "channel"));
		sn.put("categoryId", v.get("category"));
		sn.put("liveBroadcastContent", is(v, "live") ? "live" : "none");
		// Upload status, privacy, embeddable, dimension and caption are fixed values here, where
		// the real API reports each video's own settings.
		return obj("kind", "youtube#video", "id", v.get("id"), "snippet", sn,
				"contentDetails", obj("duration", v.get("duration"), "dimension", "2d", "definition",
						is(v, "hd") ? "hd" : "sd", "caption", "false",
						"contentRating", is(v, "age") ? obj("ytRating", "ytAgeRestricted") : Map.of()),
				"statistics", obj("viewCount", "" + v.get("views"), "likeCount", "" + v.get("likes"),
						"dislikeCount", "" + v.get("dislikes"), "favoriteCount", "0",
						"commentCount", "" + list(comments, "video", s(v, "id")).size()),
				"status", obj("uploadStatus", "processed", "privacyStatus", "public", "embeddable", true));
	}

	private Map<String, Object> channel(Map<String, Object> c) {
		String id = s(c, "id");
		long views = list(videos, "channel", id).stream().mapToLong(v -> n(v, "views")).sum();
		Map<String, Object> sn = snippet(c, id);
		sn.put("country", c.get("country"));
		return obj("kind", "youtube#channel", "id", id, "snippet", sn,
				"contentDetails", obj("relatedPlaylists", obj("uploads", "UU" + id.substring(2), "likes", me.equals(id) ? "LL" : null)),
				"statistics", obj("viewCount", "" + views, "subscriberCount",
						"" + (n(c, "subscribers") + list(subscriptions, "channel", id).size()),
						"hiddenSubscriberCount", false, "videoCount", "" + list(videos, "channel", id).size()));
	}

	private Map<String, Object> playlist(Map<String, Object> p) {
		List<Map<String, Object>> items = cast(p.get("items"));
		Map<String, Object> sn = snippet(p, s(p, "channel"));
		sn.put("thumbnails", thumbs(items.isEmpty() ? s(p, "id") : s(items.get(0), "video")));
		return obj("kind", "youtube#playlist", "id", p.get("id"), "snippet", sn,
				"status", obj("privacyStatus", p.getOrDefault("privacy", "public")), "contentDetails", obj("itemCount", items.size()));
	}

	private Map<String, Object> item(Map<String, Object> it, String pid, String owner, int position) {
		Map<String, Object> v = find(videos, s(it, "video"));
		Map<String, Object> sn = snippet(v, owner);
		sn.put("publishedAt", it.get("published"));
		sn.put("playlistId", pid);
		sn.put("position", position);
		sn.put("resourceId", obj("kind", "youtube#video", "videoId", v.get("id")));
		sn.put("videoOwnerChannelTitle", title(s(v, "channel")));
		sn.put("videoOwnerChannelId", v.get("channel"));
		return obj("kind", "youtube#playlistItem", "id", it.get("id"), "snippet", sn,
				"contentDetails", obj("videoId", v.get("id"), "videoPublishedAt", v.get("published")),
				"status", obj("privacyStatus", "public"));
	}

	private Map<String, Object> subscription(Map<String, Object> x) {
		Map<String, Object> c = find(channels, s(x, "channel"));
		return obj("kind", "youtube#subscription", "id", x.get("id"), "snippet", obj("publishedAt", x.get("published"),
				"title", c.get("title"), "description", c.get("description"),
				"resourceId", obj("kind", "youtube#channel", "channelId", c.get("id")), "channelId", me,
				"thumbnails", thumbs(s(c, "id"))), "contentDetails", obj("totalItemCount",
						list(videos, "channel", s(c, "id")).size(), "newItemCount", 0, "activityType", "all"));
	}

	private Map<String, Object> commentThread(Map<String, Object> c) {
		Map<String, Object> sn = obj("authorDisplayName", c.get("author"), "authorProfileImageUrl",
				MEDIA + "thumbs/user.png", "videoId", c.get("video"), "textDisplay", c.get("text"),
				"textOriginal", c.get("text"), "canRate", true, "likeCount", c.get("likes"),
				"publishedAt", c.get("published"), "updatedAt", c.get("published"));
		// Replies are not modeled, so totalReplyCount is always 0, unlike the real API, which
		// reports each thread's actual reply count.
		return obj("kind", "youtube#commentThread", "id", c.get("id"), "snippet", obj("videoId", c.get("video"),
				"topLevelComment", obj("kind", "youtube#comment", "id", c.get("id"), "snippet", sn),
				"canReply", true, "totalReplyCount", 0, "isPublic", true));
	}

	private Map<String, Object> hit(String kind, Map<String, Object> x, Map<String, Object> sn) {
		sn.putIfAbsent("liveBroadcastContent", is(x, "live") ? "live" : "none");
		return obj("kind", "youtube#searchResult", "id", obj("kind", "youtube#" + kind, kind + "Id", x.get("id")), "snippet", sn);
	}

	private Map<String, Object> snippet(Map<String, Object> x, String channelId) {
		return obj("publishedAt", x.get("published"), "channelId", channelId, "title", x.get("title"),
				"description", x.get("description"), "thumbnails", thumbs(s(x, "id")), "channelTitle", title(channelId));
	}

	private static Map<String, Object> thumbs(String id) {
		return obj("default", obj("url", thumb(id), "width", 120, "height", 90),
				"medium", obj("url", thumb(id), "width", 320, "height", 180),
				"high", obj("url", thumb(id), "width", 480, "height", 360));
	}

	// ---- helpers ----

	/** The channels or playlists chosen by id=, channelId= or mine=true (which needs the token). */
	private List<Map<String, Object>> pick(List<Map<String, Object>> all, Map<String, String> q, String token,
			Predicate<Map<String, Object>> mine, Predicate<Map<String, Object>> shown) {
		List<Map<String, Object>> found = new ArrayList<>();
		Set<String> ids = q.containsKey("id") ? new HashSet<>(Arrays.asList(q.get("id").split(","))) : null;
		boolean onlyMine = "true".equals(q.get("mine"));
		if (onlyMine) {
			auth(token);
		} else if (ids == null && !q.containsKey("channelId")) {
			throw new ApiError(400, "missingRequiredParameter", "No filter selected.");
		}
		for (Map<String, Object> x : all) {
			if ((ids == null || ids.contains(s(x, "id"))) && (!onlyMine || mine.test(x))
					&& (!q.containsKey("channelId") || q.get("channelId").equals(x.getOrDefault("channel", x.get("id"))))
					&& (shown == null || shown.test(x))) {
				found.add(x);
			}
		}
		return found;
	}

	private List<Map<String, Object>> uploads(List<String> from) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> v : videos) {
			if (from.contains(s(v, "channel"))) {
				found.add(v);
			}
		}
		found.sort(NEWEST);
		return found;
	}

	/** The account's own playlist with this id; 404 when missing, 403 when someone else's. */
	private Map<String, Object> own(String owner, String id) {
		Map<String, Object> p = find(playlists, id);
		if (p == null) {
			throw new ApiError(404, "playlistNotFound", "Playlist not found.");
		}
		if (!owner.equals(p.get("channel"))) {
			throw new ApiError(403, "playlistForbidden", "Not your playlist.");
		}
		return p;
	}

	private boolean mine(Map<String, Object> p) {
		return me.equals(p.get("channel"));
	}

	private boolean visible(Map<String, Object> p, String token) {
		return !p.containsKey("privacy") || token != null && mine(p);
	}

	/** The account's channel id; 401 without a token. */
	private String auth(String token) {
		// Any non-blank token passes and always maps to the one account, while the real API checks
		// the OAuth token itself and answers 401 for one that is expired or not valid.
		if (token == null || token.isBlank()) {
			throw new ApiError(401, "required", "Login Required.");
		}
		return me;
	}

	private static String need(Map<String, String> q, String key) {
		if (q.get(key) == null || q.get(key).isEmpty()) {
			throw new ApiError(400, "missingRequiredParameter", "No " + key + " given.");
		}
		return q.get(key);
	}

	private static Map<String, Object> json(String body) {
		try {
			return cast(Json.parse(body));
		} catch (RuntimeException e) {
			throw new ApiError(400, "parseError", "Parse Error");
		}
	}

	/** Keeps kind, id and the requested parts (all parts when none is named). */
	private static Map<String, Object> parts(Map<String, Object> r, String part) {
		if (part == null || part.isEmpty()) {
			return r;
		}
		Set<String> keep = new HashSet<>(Arrays.asList(part.replace(" ", "").split(",")));
		Map<String, Object> o = new LinkedHashMap<>();
		r.forEach((k, v) -> {
			if (k.equals("kind") || k.equals("id") || keep.contains(k)) {
				o.put(k, v);
			}
		});
		return o;
	}

	private static boolean match(String[] terms, Object... texts) {
		String all = Arrays.toString(texts).toLowerCase(Locale.ROOT);
		for (String t : terms) {
			if (!all.contains(t)) {
				return false;
			}
		}
		return true;
	}

	private static List<Map<String, Object>> list(List<Map<String, Object>> all, String key, String value) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> x : all) {
			if (x.get(key).equals(value)) {
				found.add(x);
			}
		}
		return found;
	}

	private static Map<String, Object> find(List<Map<String, Object>> all, String id) {
		for (Map<String, Object> x : all) {
			if (x.get("id").equals(id)) {
				return x;
			}
		}
		return null;
	}

	private String title(String channelId) {
		Map<String, Object> c = find(channels, channelId);
		return c == null ? "" : s(c, "title");
	}

	static String thumb(String id) {
		return MEDIA + "thumbs/" + id + ".png";
	}

	static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String now() {
		return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
	}

	private static boolean is(Map<String, Object> x, String key) {
		return Boolean.TRUE.equals(x.get(key));
	}

	private static String s(Map<String, Object> x, String key) {
		return x.get(key) == null ? null : x.get(key).toString();
	}

	private static long n(Map<String, Object> x, String key) {
		return ((Number) x.get(key)).longValue();
	}

	@SuppressWarnings("unchecked")
	private static <T> T cast(Object o) {
		return (T) o;
	}
}
