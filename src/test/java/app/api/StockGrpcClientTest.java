/*
 * Checks the app's quote client against the test backend, starting that backend in-process only
 * when its gRPC port refuses a connection, and shutting the client's channel once all tests have
 * run. The helpers read the backend's CSV data files into rows of longs, stamp a yyyyMMdd day with
 * its 15:00 Beijing time as epoch seconds, and compute a change in the service's units. Each test
 * rebuilds its expected quote, daily or weekly K-line, minute line or ranking from those files. It
 * compares them field by field, including what the cache-only calls return afterwards.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvenex.jrwx.model.IncreaseTopList;
import com.syvenex.jrwx.netImp.KtGrpc;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import server.BackendServer;
import stock.Stock;

/**
 * The app's quote client against the running backend replacement, reached through the app's own
 * channel (the fallback host, which the tests' hosts file points at 127.0.0.1). Every expected
 * value is worked out here from the data files.
 */
@RunWith(RobolectricTestRunner.class)
public class StockGrpcClientTest {

    /**
     * Expected timestamps are Beijing wall-clock times converted to epoch seconds, independent of
     * the JVM's own zone.
     */
    private static final ZoneId BEIJING = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

    @BeforeClass
    public static void startBackend() throws IOException {
        // A bare connect with a 500 ms timeout probes the port; try-with-resources closes the
        // probe socket either way.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(BackendServer.HOST, BackendServer.GRPC_PORT), 500);
        } catch (IOException notRunning) {
            BackendServer.start();
        }
    }

    @AfterClass
    public static void closeChannel() {
        // Shuts the client's shared channel so that it does not stay open after the class's tests.
        KtGrpc.INSTANCE.shutdown();
    }

    /** The rows of a data file under stubs/server, without its header, as numbers. */
    private static List<long[]> rows(String folder, String code) throws IOException {
        // Rows come out in file order; the first line is the header and is skipped below, and
        // every other cell must parse as a long, or the test fails with a NumberFormatException.
        List<String> lines = Files.readAllLines(BackendServer.dataDir().resolve(folder).resolve(code + ".csv"));
        List<long[]> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            rows.add(Arrays.stream(line.split(",")).mapToLong(Long::parseLong).toArray());
        }
        return rows;
    }

    private static long dayTime(long ymd) {
        // A day's K-line row is stamped with 15:00 Beijing time on that date.
        return LocalDate.parse(String.valueOf(ymd), YMD).atTime(15, 0).atZone(BEIJING).toEpochSecond();
    }

    /** The change in percent times 10^6, as the quote service states it. */
    private static long increase(long close, long preClose) {
        // The 1e8 factor is 100 for percent times 10^6, and it makes the arithmetic double: close
        // 1050 over preClose 1000 gives 50 * 1e8 / 1000 = 5,000,000, that is 5%.
        return Math.round((close - preClose) * 1e8 / preClose);
    }

    @Test
    public void quoteOfTheLastDayAndItsCachedCopy() throws IOException {
        List<long[]> days = rows("day", "sz000858");
        long[] last = days.get(days.size() - 1);
        // The last row is the quoted day and the row before it supplies the previous close, so the
        // file needs at least two rows.
        long preClose = days.get(days.size() - 2)[4];

        Stock.Quote quote = StockGrpcClient.INSTANCE.getRealInfo("sz000858");

        assertNotNull(quote);
        assertEquals("sz000858", quote.getCode());
        assertEquals("五岭佳酿", quote.getName());
        assertEquals(last[1], quote.getOpen());
        assertEquals(last[2], quote.getHigh());
        assertEquals(last[3], quote.getLow());
        assertEquals(last[4], quote.getClose());
        assertEquals(preClose, quote.getPreClose());
        assertEquals(last[5], quote.getVolume());
        assertEquals(increase(last[4], preClose), quote.getIncrease());

        // The answer was kept in StockCache: the cache-only call rebuilds it without a request.
        Stock.Quote cached = StockGrpcClient.INSTANCE.getRealInfoOrCache("sz000858", true);
        assertNotNull(cached);
        assertEquals(quote.getName(), cached.getName());
        assertEquals(quote.getClose(), cached.getClose());
        assertEquals(quote.getPreClose(), cached.getPreClose());
        assertEquals(quote.getHigh(), cached.getHigh());
        assertEquals(quote.getVolume(), cached.getVolume());
        assertEquals(quote.getIncrease(), cached.getIncrease());
    }

    @Test
    public void klineByDayAndByWeek() throws IOException {
        List<long[]> days = rows("day", "sh601012");

        // Five rows are expected, oldest first, matching the last five rows of the day file.
        List<List<Long>> daily = StockGrpcClient.INSTANCE.getKline("sh601012", "day", 0L, 5, true, false);
        assertNotNull(daily);
        assertEquals(5, daily.size());
        for (int i = 0; i < 5; i++) {
            long[] day = days.get(days.size() - 5 + i);
            List<Long> row = daily.get(i);
            // [open, high, low, close, volume in lots, amount, time]
            assertEquals(day[1], (long) row.get(0));
            assertEquals(day[2], (long) row.get(1));
            assertEquals(day[3], (long) row.get(2));
            assertEquals(day[4], (long) row.get(3));
            // The file's volume is divided by 100 with integer truncation, so 12,345 becomes 123.
            assertEquals(day[5] / 100, (long) row.get(4));
            assertEquals(dayTime(day[0]), (long) row.get(6));
        }

        List<List<Long>> weekly = StockGrpcClient.INSTANCE.getKline("sh601012", "week", 0L, 2, true, false);
        assertNotNull(weekly);
        assertEquals(2, weekly.size());
        // The last week: the days of the last day's ISO week.
        LocalDate lastDay = LocalDate.parse(String.valueOf(days.get(days.size() - 1)[0]), YMD);
        // open stays 0 until the first row of the last week, in file order, sets it; high and low
        // start at the extremes so that the first row replaces them.
        long open = 0, high = Long.MIN_VALUE, low = Long.MAX_VALUE, volume = 0;
        for (long[] day : days) {
            LocalDate date = LocalDate.parse(String.valueOf(day[0]), YMD);
            // Both the week-based year and the week number must match, because the same ISO week
            // number recurs each year and days around New Year can belong to a neighbouring year's
            // week.
            if (date.get(IsoFields.WEEK_BASED_YEAR) != lastDay.get(IsoFields.WEEK_BASED_YEAR)
                    || date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) != lastDay.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)) {
                continue;
            }
            if (open == 0) open = day[1];
            high = Math.max(high, day[2]);
            low = Math.min(low, day[3]);
            volume += day[5];
        }
        List<Long> lastWeek = weekly.get(1);
        assertEquals(open, (long) lastWeek.get(0));
        assertEquals(high, (long) lastWeek.get(1));
        assertEquals(low, (long) lastWeek.get(2));
        // A week closes at its last day's close and is stamped with that day's 15:00 time.
        assertEquals(days.get(days.size() - 1)[4], (long) lastWeek.get(3));
        assertEquals(volume / 100, (long) lastWeek.get(4));
        assertEquals(dayTime(days.get(days.size() - 1)[0]), (long) lastWeek.get(6));
        // The earlier weekly row must be stamped more than three days before the last one, so the
        // two rows cannot be the same week.
        assertTrue(weekly.get(0).get(6) < lastWeek.get(6) - 3 * 86400);

        // The cache-only form gives back what the last request of the same K-line answered.
        assertEquals(daily, StockGrpcClient.INSTANCE.getKlineFull("sh601012", "day", 0L, 5, true, false, true));
    }

    @Test
    public void minutesOfTheDayLedByThePreviousClose() throws IOException {
        List<long[]> days = rows("day", "sh601012");
        List<long[]> minutes = rows("minute", "sh601012");
        LocalDate lastDay = LocalDate.parse(String.valueOf(days.get(days.size() - 1)[0]), YMD);

        // Asks for up to 240 points, a whole trading day, under the "time" line type.
        List<List<Long>> line = StockGrpcClient.INSTANCE.getKline("sh601012", "time", 0L, 240, true, true);

        assertNotNull(line);
        // The extra row is the lead row, which carries the previous day's close in its close
        // column.
        assertEquals(minutes.size() + 1, line.size());
        assertEquals(days.get(days.size() - 2)[4], (long) line.get(0).get(3));
        for (int i = 0; i < minutes.size(); i++) {
            long[] minute = minutes.get(i);
            List<Long> row = line.get(i + 1);
            assertEquals(minute[4], (long) row.get(3));
            assertEquals(minute[5] / 100, (long) row.get(4));
            // The first cell is hhmm: 935 gives hour 9 and minute 35, placed on the last day's
            // date in Beijing time.
            long time = lastDay.atTime(LocalTime.of((int) minute[0] / 100, (int) minute[0] % 100))
                    .atZone(BEIJING).toEpochSecond();
            assertEquals(time, (long) row.get(6));
        }
    }

    /** Shanghai and Shenzhen stocks of the data by their last day's increase, then by code. */
    private static List<Object[]> stocksByIncrease(boolean ascending) throws IOException {
        List<String> lines = Files.readAllLines(BackendServer.dataDir().resolve("instruments.csv"));
        List<Object[]> stocks = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split(",");
            // Only rows typed stock with an sh or sz code count; cells[0] is the code and cells[3]
            // the type.
            if (!cells[3].equals("stock") || !(cells[0].startsWith("sh") || cells[0].startsWith("sz"))) continue;
            List<long[]> days = rows("day", cells[0]);
            long close = days.get(days.size() - 1)[4];
            long preClose = days.get(days.size() - 2)[4];
            stocks.add(new Object[]{cells[0], increase(close, preClose)});
        }
        Comparator<Object[]> byIncrease = Comparator.comparingLong(stock -> (Long) stock[1]);
        // reversed() applies only to the increase, so ties are broken by ascending code in both
        // orders, which the assertions below hold the service to.
        stocks.sort((ascending ? byIncrease : byIncrease.reversed()).thenComparing(stock -> (String) stock[0]));
        return stocks;
    }

    @Test
    public void rankingByIncreaseInBothOrders() throws IOException {
        List<Object[]> descending = stocksByIncrease(false);
        List<Object[]> ascending = stocksByIncrease(true);

        // The boolean selects the order: false yields the highest increases first and true the
        // lowest, as the assertions below require.
        List<Stock.Quote> top = StockGrpcClient.INSTANCE.getIncreaseList(false, 3);
        List<Stock.Quote> bottom = StockGrpcClient.INSTANCE.getIncreaseList(true, 3);

        assertNotNull(top);
        assertNotNull(bottom);
        assertEquals(3, top.size());
        assertEquals(3, bottom.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(descending.get(i)[0], top.get(i).getCode());
            assertEquals((long) (Long) descending.get(i)[1], top.get(i).getIncrease());
            assertEquals(ascending.get(i)[0], bottom.get(i).getCode());
            assertEquals((long) (Long) ascending.get(i)[1], bottom.get(i).getIncrease());
        }

        // The list rows of the market screen: incrate is the percent times 1000, and a cache-only
        // call gives the same rows back.
        List<IncreaseTopList.DataBean> rows = StockGrpcClient.INSTANCE.getStockUpList(true, 3, false);
        assertNotNull(rows);
        for (int i = 0; i < 3; i++) {
            assertEquals(ascending.get(i)[0], rows.get(i).code);
            // incrate is the increase divided by 1000, so 5,000,000 becomes 5000 for 5%, compared
            // within a float tolerance of 0.001.
            assertEquals((Long) ascending.get(i)[1] / 1000f, rows.get(i).incrate, 0.001f);
        }
        List<IncreaseTopList.DataBean> cached = StockGrpcClient.INSTANCE.getStockUpList(true, 3, true);
        assertNotNull(cached);
        assertEquals(3, cached.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(rows.get(i).code, cached.get(i).code);
            // Zero tolerance: the cache-only call must return exactly the values of the request
            // before it.
            assertEquals(rows.get(i).incrate, cached.get(i).incrate, 0f);
        }
    }

    @Test
    public void codeThatDoesNotExist() {
        // An unknown code gives null from both quote forms and from the K-line call, rather than
        // an exception.
        assertNull(StockGrpcClient.INSTANCE.getRealInfo("sh699999"));
        assertNull(StockGrpcClient.INSTANCE.getRealInfo("sh699999", true));
        assertNull(StockGrpcClient.INSTANCE.getKline("sh699999", "day", 0L, 5, true, false));

        // In a batch, the unknown code is dropped and the known one is still returned.
        List<Stock.Quote> quotes = StockGrpcClient.INSTANCE.getRealInfos(Arrays.asList("sh699999", "sh600000"));
        assertNotNull(quotes);
        assertEquals(1, quotes.size());
        assertEquals("sh600000", quotes.get(0).getCode());
    }
}
