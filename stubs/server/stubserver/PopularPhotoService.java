/*
 * Stand-in for the photo service's popular photo list and its images (service.photos.example).
 * The list is made from the image files in the data folder popular/: a file named <id>.<ext> is
 * the photo with that id. GET /v1/photo/popular?count=N answers the first N by id as
 * {"response":[{"id":..,"image_url":..}]}; GET /v1/photo/image/<file> answers that file.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

final class PopularPhotoService implements StubServer.Route {
	private static final String IMAGE_PATH = "/v1/photo/image/";

	static void register() {
		StubServer.route("service.photos.example", "/v1/photo/", new PopularPhotoService());
	}

	@Override
	public void handle(StubServer.Request request) throws IOException {
		File folder = StubServer.dataFile("popular");
		if (request.path.startsWith(IMAGE_PATH)) {
			File image = new File(folder, StubServer.decode(request.path.substring(IMAGE_PATH.length())));
			if (!image.isFile()) {
				request.reply(404, "text/plain", "no such image");
				return;
			}
			String type = Files.probeContentType(image.toPath());
			request.reply(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(image.toPath()));
			return;
		}
		File[] files = folder.listFiles((dir, name) -> name.matches("\\d+\\.\\w+"));
		if (files == null) {
			files = new File[0];
		}
		Arrays.sort(files, Comparator.comparingLong(PopularPhotoService::id));
		String count = request.param("count");
		int max = count == null ? files.length : Math.min(files.length, Integer.parseInt(count));
		StringBuilder json = new StringBuilder("{\"response\":[");
		for (int i = 0; i < max; i++) {
			json.append(i == 0 ? "" : ",").append("{\"id\":").append(id(files[i]))
					.append(",\"image_url\":\"http://").append(request.host).append(IMAGE_PATH)
					.append(files[i].getName()).append("\"}");
		}
		request.reply(200, "application/json", json.append("]}").toString());
	}

	private static long id(File file) {
		return Long.parseLong(file.getName().substring(0, file.getName().indexOf('.')));
	}
}
