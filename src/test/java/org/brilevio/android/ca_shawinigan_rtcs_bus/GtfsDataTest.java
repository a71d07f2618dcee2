/*
 * Reads the GTFS raw resources as comma-separated rows and checks their cross-references. Trips
 * must name known routes, and stops must lie inside the area bounds. Trip-stop rows must name
 * known trips and stops, and every stop must be served. A second test finds each stop's schedule
 * by name and checks that it matches R's id. It also checks that departures use known services and
 * trips that pass the stop, and that the overall earliest and latest departure seconds equal the
 * integer resources. rows, ids and within do the parsing that both tests share.
 */
package org.brilevio.android.ca_shawinigan_rtcs_bus;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The route, trip, stop and schedule data that R.raw names, read through R's ids. */
@RunWith(RobolectricTestRunner.class)
public class GtfsDataTest {

	/**
	 * The stop id from the stops file is appended to name one stop's schedule resource; for
	 * example, stop 42 gives current_gtfs_schedule_stop_42.
	 */
	private static final String SCHEDULE_OF_STOP = "current_gtfs_schedule_stop_";

	private final Resources res = RuntimeEnvironment.getApplication().getResources();

	@Test
	public void networkHoldsTogether() throws IOException {
		Set<String> routes = ids(R.raw.current_gtfs_rts_routes);
		List<String[]> trips = rows(R.raw.current_gtfs_rts_trips);
		for (String[] trip : trips) {
			// Trip rows hold the trip id in column 0 and the route id in column 1.
			assertTrue("route of trip " + trip[0], routes.contains(trip[1]));
		}
		Set<String> tripIds = trips.stream().map(trip -> trip[0]).collect(Collectors.toSet());
		Set<String> stops = new HashSet<>();
		for (String[] stop : rows(R.raw.current_gtfs_rts_stops)) {
			// Stop rows hold id, latitude and longitude; both bounds are inclusive.
			assertTrue("stop " + stop[0] + " in the area", within(stop[1], R.string.current_gtfs_rts_area_min_lat, R.string.current_gtfs_rts_area_max_lat)
					&& within(stop[2], R.string.current_gtfs_rts_area_min_lng, R.string.current_gtfs_rts_area_max_lng));
			stops.add(stop[0]);
		}
		Set<String> served = new HashSet<>();
		for (String[] tripStop : rows(R.raw.current_gtfs_rts_trip_stops)) {
			assertTrue("trip " + tripStop[0], tripIds.contains(tripStop[0]));
			assertTrue("stop " + tripStop[1], stops.contains(tripStop[1]));
			served.add(tripStop[1]);
		}
		// The loop already proves that served is a subset of stops, so equality means no stop is
		// left without a trip.
		assertEquals("every stop on a trip", stops, served);
	}

	@Test
	public void everyStopHasItsScheduleAtRsId() throws Exception {
		Set<String> services = ids(R.raw.current_gtfs_schedule_service_dates);
		Map<String, Set<String>> tripsOfStop = new HashMap<>();
		for (String[] tripStop : rows(R.raw.current_gtfs_rts_trip_stops)) {
			tripsOfStop.computeIfAbsent(tripStop[1], stop -> new HashSet<>()).add(tripStop[0]);
		}
		int first = res.getInteger(R.integer.current_gtfs_rts_first_departure_in_sec);
		int last = res.getInteger(R.integer.current_gtfs_rts_last_departure_in_sec);
		// Seeded at the extremes so the first departure read replaces both values.
		int earliest = Integer.MAX_VALUE, latest = Integer.MIN_VALUE;
		Set<String> stops = ids(R.raw.current_gtfs_rts_stops);
		for (String stop : stops) {
			int id = res.getIdentifier(SCHEDULE_OF_STOP + stop, "raw", BuildConfig.APPLICATION_ID);
			// Compares the name lookup with R's compiled field, so a schedule is reachable both
			// ways under one id.
			assertEquals(stop, R.raw.class.getField(SCHEDULE_OF_STOP + stop).getInt(null), id);
			List<String[]> departures = rows(id);
			assertFalse(stop, departures.isEmpty());
			for (String[] departure : departures) {
				assertTrue("service " + departure[0], services.contains(departure[0]));
				assertTrue("trip " + departure[1] + " passes stop " + stop, tripsOfStop.get(stop).contains(departure[1]));
				int second = Integer.parseInt(departure[2]);
				earliest = Math.min(earliest, second);
				latest = Math.max(latest, second);
			}
		}
		assertEquals(first, earliest);
		assertEquals(last, latest);
		// Together with the per-stop loop, this means there is exactly one schedule resource per
		// stop and none extra.
		assertEquals(stops.size(), Arrays.stream(R.raw.class.getFields()).filter(f -> f.getName().startsWith(SCHEDULE_OF_STOP)).count());
		// getIdentifier returns 0 when no resource has that name.
		assertEquals(0, res.getIdentifier(SCHEDULE_OF_STOP + 121, "raw", BuildConfig.APPLICATION_ID));
	}

	private boolean within(String value, int min, int max) {
		double v = Double.parseDouble(value);
		return Double.parseDouble(res.getString(min)) <= v && v <= Double.parseDouble(res.getString(max));
	}

	private Set<String> ids(int raw) throws IOException {
		return rows(raw).stream().map(row -> row[0]).collect(Collectors.toSet());
	}

	/**
	 * No header is skipped, so every line becomes a row, and fields are split on every comma.
	 */
	private List<String[]> rows(int raw) throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(res.openRawResource(raw), UTF_8))) {
			return in.lines().map(line -> line.split(",")).collect(Collectors.toList());
		}
	}
}
