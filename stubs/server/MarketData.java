// Stands in for the market data behind the quote backend: loads the data files of stubs/server and computes bars and quotes from them.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stock.Stock;

/**
 * The market as the data files give it:
 * <ul>
 * <li>{@code instruments.csv}: every stock, ETF, future, index and board, with its name, pinyin
 * initials, the boards and indices a stock belongs to, shares, earnings per share, margin flag,
 * main-contract flag, and the base level of an index or board or the multiplier of a future;</li>
 * <li>{@code day/CODE.csv}: daily bars of the stocks, ETFs and futures (prices in thousandths,
 * volume in shares, open interest for futures);</li>
 * <li>{@code minute/CODE.csv}: their minute bars of the last day of {@code day/};</li>
 * <li>{@code splits.csv}: ex-rights days with the bonus shares and the dividend per 10 shares.</li>
 * </ul>
 * Indices and boards have no bars of their own: theirs are computed from their members, weighted
 * by circulating value. Amounts are volume times the bar's mean price (times the multiplier of a
 * future). Everything is read once and not changed after, so one instance serves all threads.
 */
public final class MarketData {

    public static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** A bar: prices in thousandths, time in Unix seconds. */
    public static final class Bar {
        public long time;
        public long open;
        public long high;
        public long low;
        public long close;
        public long volume;
        public long amount;
        public long openInterest;
        /** yyyyMMdd of a daily bar, or hhmm of a minute bar. */
        public int label;

        Bar copy() {
            Bar bar = new Bar();
            bar.time = time;
            bar.open = open;
            bar.high = high;
            bar.low = low;
            bar.close = close;
            bar.volume = volume;
            bar.amount = amount;
            bar.openInterest = openInterest;
            bar.label = label;
            return bar;
        }
    }

    /** An ex-rights day. bonus and dividend are per 10 shares, in thousandths. */
    public static final class Split {
        public int date;
        public long time;
        public long bonus;
        public long dividend;
    }

    public static final class Instrument {
        public String code;
        public String name;
        public String pinyin;
        /** stock, etf, future, index or block. */
        public String kind;
        public List<String> boards = new ArrayList<>();
        public int listDate;
        public long totalShares;
        public long floatShares;
        public long eps;
        public boolean margin;
        public boolean main;
        public long baseOrMultiplier;
        public List<Bar> days = new ArrayList<>();
        public List<Bar> minutes = new ArrayList<>();
        public List<Split> splits = new ArrayList<>();
        /** Members of an index or board. */
        public List<Instrument> members = new ArrayList<>();
        /** For an index or board, per minute: the equal-weight level and members up less down. */
        public long[] yellow = new long[0];
        public long[] upLessDown = new long[0];

        public boolean isComposite() {
            return "index".equals(kind) || "block".equals(kind);
        }

        public long multiplier() {
            return "future".equals(kind) ? baseOrMultiplier : 1;
        }

        /** The price step: a cent for stocks, a tenth of a cent for ETFs, 0.2 for futures. */
        public long tick() {
            switch (kind) {
                case "etf":
                    return 1;
                case "future":
                    return 200;
                case "stock":
                    return 10;
                default:
                    return 1;
            }
        }

        /** The daily price limit as a fraction. */
        public double limitRate() {
            if (name.startsWith("ST") || name.startsWith("*ST")) return 0.05;
            if (code.startsWith("sh688") || code.startsWith("sz300")) return 0.20;
            if (code.startsWith("bj")) return 0.30;
            return 0.10;
        }
    }

    public final Map<String, Instrument> instruments = new LinkedHashMap<>();
    /** The day the minute bars belong to: the last day of the daily bars. */
    public int lastDate;

    public static MarketData load(Path dir) throws IOException {
        MarketData data = new MarketData();
        for (String[] row : readCsv(dir.resolve("instruments.csv"))) {
            Instrument ins = new Instrument();
            ins.code = row[0];
            ins.name = row[1];
            ins.pinyin = row[2];
            ins.kind = row[3];
            if (!row[4].isEmpty()) {
                for (String board : row[4].split(";")) ins.boards.add(board);
            }
            ins.listDate = Integer.parseInt(row[5]);
            ins.totalShares = Long.parseLong(row[6]);
            ins.floatShares = Long.parseLong(row[7]);
            ins.eps = Long.parseLong(row[8]);
            ins.margin = "1".equals(row[9]);
            ins.main = "1".equals(row[10]);
            ins.baseOrMultiplier = Long.parseLong(row[11]);
            data.instruments.put(ins.code, ins);
        }
        for (Instrument ins : data.instruments.values()) {
            if (ins.isComposite()) continue;
            for (String[] row : readCsv(dir.resolve("day").resolve(ins.code + ".csv"))) {
                Bar bar = new Bar();
                bar.label = Integer.parseInt(row[0]);
                bar.time = dayTime(bar.label);
                bar.open = Long.parseLong(row[1]);
                bar.high = Long.parseLong(row[2]);
                bar.low = Long.parseLong(row[3]);
                bar.close = Long.parseLong(row[4]);
                bar.volume = Long.parseLong(row[5]);
                bar.openInterest = row.length > 6 ? Long.parseLong(row[6]) : 0;
                bar.amount = amountOf(bar, ins.multiplier());
                ins.days.add(bar);
            }
            if (!ins.days.isEmpty()) {
                data.lastDate = Math.max(data.lastDate, ins.days.get(ins.days.size() - 1).label);
            }
        }
        for (Instrument ins : data.instruments.values()) {
            Path file = dir.resolve("minute").resolve(ins.code + ".csv");
            if (ins.isComposite() || !Files.exists(file)) continue;
            for (String[] row : readCsv(file)) {
                Bar bar = new Bar();
                bar.label = Integer.parseInt(row[0]);
                bar.time = minuteTime(data.lastDate, bar.label);
                bar.open = Long.parseLong(row[1]);
                bar.high = Long.parseLong(row[2]);
                bar.low = Long.parseLong(row[3]);
                bar.close = Long.parseLong(row[4]);
                bar.volume = Long.parseLong(row[5]);
                bar.amount = amountOf(bar, ins.multiplier());
                ins.minutes.add(bar);
            }
        }
        for (String[] row : readCsv(dir.resolve("splits.csv"))) {
            Instrument ins = data.instruments.get(row[0]);
            if (ins == null) continue;
            Split split = new Split();
            split.date = Integer.parseInt(row[1]);
            split.time = dayTime(split.date);
            split.bonus = Long.parseLong(row[2]);
            split.dividend = Long.parseLong(row[3]);
            ins.splits.add(split);
        }
        for (Instrument ins : data.instruments.values()) {
            for (String board : ins.boards) {
                Instrument composite = data.instruments.get(board);
                if (composite != null) composite.members.add(ins);
            }
        }
        for (Instrument ins : data.instruments.values()) {
            if (ins.isComposite()) data.buildComposite(ins);
        }
        return data;
    }

    private static List<String[]> readCsv(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (int i = 1; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            rows.add(line.split(",", -1));
        }
        return rows;
    }

    /** Turnover of a bar: its volume at the mean of open, high, low and close. */
    static long amountOf(Bar bar, long multiplier) {
        return Math.round((bar.open + bar.high + bar.low + bar.close) / 4000.0 * bar.volume * multiplier);
    }

    /** A daily bar is stamped at the close, 15:00 Beijing time. */
    public static long dayTime(int ymd) {
        LocalDate date = LocalDate.parse(String.valueOf(ymd), YMD);
        return date.atTime(15, 0).atZone(ZONE).toEpochSecond();
    }

    public static long minuteTime(int ymd, int hhmm) {
        LocalDate date = LocalDate.parse(String.valueOf(ymd), YMD);
        return LocalDateTime.of(date, java.time.LocalTime.of(hhmm / 100, hhmm % 100)).atZone(ZONE).toEpochSecond();
    }

    public Instrument get(String code) {
        return code == null ? null : instruments.get(code.toLowerCase());
    }

    // ---- prices restored for splits

    /** A price of day {@code date} restored for every split after that day (forward adjusted). */
    public static long restore(Instrument ins, long price, int date) {
        double value = price;
        for (Split split : ins.splits) {
            if (split.date > date) {
                value = (value - split.dividend / 10.0) / (1 + split.bonus / 10000.0);
            }
        }
        return Math.round(value);
    }

    /** The daily bars, restored for splits when asked. */
    public List<Bar> days(Instrument ins, boolean restored) {
        if (!restored || ins.splits.isEmpty()) return ins.days;
        List<Bar> result = new ArrayList<>(ins.days.size());
        for (Bar bar : ins.days) {
            Bar copy = bar.copy();
            copy.open = restore(ins, bar.open, bar.label);
            copy.high = restore(ins, bar.high, bar.label);
            copy.low = restore(ins, bar.low, bar.label);
            copy.close = restore(ins, bar.close, bar.label);
            result.add(copy);
        }
        return result;
    }

    /** Index of the daily bar of {@code date}, or -1. */
    public static int dayIndex(Instrument ins, int date) {
        for (int i = ins.days.size() - 1; i >= 0; i--) {
            if (ins.days.get(i).label == date) return i;
        }
        return -1;
    }

    /**
     * The previous close for day {@code k}: the close of the day before, lowered for a split on
     * day k. The first day has none, and its open stands in.
     */
    public static long preClose(Instrument ins, int k) {
        if (k <= 0) return ins.days.isEmpty() ? 0 : ins.days.get(0).open;
        Bar day = ins.days.get(k);
        double value = ins.days.get(k - 1).close;
        for (Split split : ins.splits) {
            if (split.date == day.label) {
                value = (value - split.dividend / 10.0) / (1 + split.bonus / 10000.0);
            }
        }
        return Math.round(value);
    }

    // ---- indices and boards

    private void buildComposite(Instrument comp) {
        List<Integer> dates = new ArrayList<>();
        for (Instrument member : comp.members) {
            for (Bar bar : member.days) {
                if (!dates.contains(bar.label)) dates.add(bar.label);
            }
        }
        Collections.sort(dates);
        double level = comp.baseOrMultiplier;
        Map<String, List<Bar>> restored = new LinkedHashMap<>();
        for (Instrument member : comp.members) restored.put(member.code, days(member, true));
        for (int d = 0; d < dates.size(); d++) {
            int date = dates.get(d);
            Bar bar = new Bar();
            bar.label = date;
            bar.time = dayTime(date);
            double pre = 0, open = 0, high = 0, low = 0, close = 0;
            for (Instrument member : comp.members) {
                List<Bar> series = restored.get(member.code);
                int k = dayIndex(member, date);
                if (k < 0) continue;
                Bar day = series.get(k);
                bar.volume += day.volume;
                bar.amount += day.amount;
                if (k == 0) continue;
                double weight = member.floatShares;
                pre += weight * series.get(k - 1).close;
                open += weight * day.open;
                high += weight * day.high;
                low += weight * day.low;
                close += weight * day.close;
            }
            if (d == 0 || pre == 0) {
                bar.open = bar.high = bar.low = bar.close = Math.round(level);
            } else {
                bar.open = Math.round(level * open / pre);
                bar.high = Math.round(level * high / pre);
                bar.low = Math.round(level * low / pre);
                bar.close = Math.round(level * close / pre);
                level = level * close / pre;
            }
            comp.days.add(bar);
        }
        buildCompositeMinutes(comp);
    }

    /** Minute levels of the last day, with the equal-weight level and the up/down balance. */
    private void buildCompositeMinutes(Instrument comp) {
        int last = comp.days.size() - 1;
        if (last < 1 || comp.days.get(last).label != lastDate) return;
        double preLevel = comp.days.get(last - 1).close;
        List<Instrument> trading = new ArrayList<>();
        List<Long> preCloses = new ArrayList<>();
        int count = 0;
        for (Instrument member : comp.members) {
            int k = dayIndex(member, lastDate);
            if (k < 1 || member.minutes.isEmpty()) continue;
            trading.add(member);
            preCloses.add(preClose(member, k));
            count = member.minutes.size();
        }
        if (trading.isEmpty()) return;
        comp.yellow = new long[count];
        comp.upLessDown = new long[count];
        for (int m = 0; m < count; m++) {
            double pre = 0, open = 0, high = 0, low = 0, close = 0, change = 0;
            Bar bar = new Bar();
            int balance = 0;
            for (int i = 0; i < trading.size(); i++) {
                Instrument member = trading.get(i);
                Bar minute = member.minutes.get(m);
                long memberPre = preCloses.get(i);
                double weight = member.floatShares;
                pre += weight * memberPre;
                open += weight * minute.open;
                high += weight * minute.high;
                low += weight * minute.low;
                close += weight * minute.close;
                change += (minute.close - memberPre) / (double) memberPre;
                balance += Long.signum(minute.close - memberPre);
                bar.volume += minute.volume;
                bar.amount += minute.amount;
                bar.time = minute.time;
                bar.label = minute.label;
            }
            bar.open = Math.round(preLevel * open / pre);
            bar.high = Math.round(preLevel * high / pre);
            bar.low = Math.round(preLevel * low / pre);
            bar.close = Math.round(preLevel * close / pre);
            comp.minutes.add(bar);
            comp.yellow[m] = Math.round(preLevel * (1 + change / trading.size()));
            comp.upLessDown[m] = balance * 1000L;
        }
        // The last day's bar is the day of those minutes.
        Bar day = comp.days.get(last);
        day.open = comp.minutes.get(0).open;
        day.close = comp.minutes.get(count - 1).close;
        day.high = Long.MIN_VALUE;
        day.low = Long.MAX_VALUE;
        for (Bar minute : comp.minutes) {
            day.high = Math.max(day.high, minute.high);
            day.low = Math.min(day.low, minute.low);
        }
    }

    // ---- bars by period

    /** The bars of a K-line type, before start/limit are applied; null for an unknown type. */
    public List<Bar> bars(Instrument ins, String type, boolean restored, boolean real) {
        List<Bar> days = days(ins, restored);
        if (!real && !days.isEmpty() && days.get(days.size() - 1).label == lastDate) {
            days = days.subList(0, days.size() - 1);
        }
        switch (type) {
            case "day":
                return days;
            case "week":
                return group(days, true);
            case "month":
                return group(days, false);
            case "line":
            case "time":
                return real ? ins.minutes : new ArrayList<>();
            default:
                if (type.matches("m\\d+")) {
                    int size = Integer.parseInt(type.substring(1));
                    if (size <= 0) return null;
                    return real ? minuteGroups(ins.minutes, size) : new ArrayList<>();
                }
                return null;
        }
    }

    /** Weeks (ISO weeks) or months built from days, each stamped with its last day. */
    static List<Bar> group(List<Bar> days, boolean weeks) {
        List<Bar> result = new ArrayList<>();
        Bar current = null;
        int currentKey = Integer.MIN_VALUE;
        for (Bar day : days) {
            LocalDate date = LocalDate.parse(String.valueOf(day.label), YMD);
            int key = weeks
                    ? date.get(IsoFields.WEEK_BASED_YEAR) * 100 + date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
                    : date.getYear() * 100 + date.getMonthValue();
            if (current == null || key != currentKey) {
                current = day.copy();
                currentKey = key;
                result.add(current);
            } else {
                merge(current, day);
            }
        }
        return result;
    }

    /** Bars of {@code size} minutes, counted from the first minute of the day. */
    static List<Bar> minuteGroups(List<Bar> minutes, int size) {
        List<Bar> result = new ArrayList<>();
        Bar current = null;
        for (int i = 0; i < minutes.size(); i++) {
            if (i % size == 0) {
                current = minutes.get(i).copy();
                result.add(current);
            } else {
                merge(current, minutes.get(i));
            }
        }
        return result;
    }

    private static void merge(Bar into, Bar next) {
        into.high = Math.max(into.high, next.high);
        into.low = Math.min(into.low, next.low);
        into.close = next.close;
        into.volume += next.volume;
        into.amount += next.amount;
        into.openInterest = next.openInterest;
        into.time = next.time;
        into.label = next.label;
    }

    /**
     * The bars a request asks for. With start 0: the newest {@code limit} bars when isLess, else
     * the first ones. With a start time: the bars before it when isLess (the newest of them), else
     * the bars from it on. A limit of 0 or less takes all.
     */
    public static List<Bar> window(List<Bar> bars, long start, int limit, boolean isLess) {
        int from = 0, to = bars.size();
        if (start > 0) {
            int split = 0;
            while (split < bars.size() && bars.get(split).time < start) split++;
            if (isLess) to = split;
            else from = split;
        }
        if (limit > 0 && to - from > limit) {
            if (isLess) from = to - limit;
            else to = from + limit;
        }
        return bars.subList(from, to);
    }

    // ---- quotes

    /** Everything a quote says about one instrument on one day. */
    public static final class Snapshot {
        public Instrument ins;
        public Bar day;
        public long preClose;
        public long preSettle;
        public int index;
        public boolean current;
    }

    /** The snapshot of day {@code date} (0 for the last day), or null when there is no such bar. */
    public Snapshot snapshot(Instrument ins, int date) {
        if (ins == null || ins.days.isEmpty()) return null;
        int k = date == 0 ? ins.days.size() - 1 : dayIndex(ins, date);
        if (k < 0) return null;
        Snapshot s = new Snapshot();
        s.ins = ins;
        s.index = k;
        s.day = ins.days.get(k);
        s.preClose = preClose(ins, k);
        s.current = s.day.label == lastDate;
        if ("future".equals(ins.kind)) {
            // The settlement price of a day is its mean price.
            Bar before = ins.days.get(Math.max(0, k - 1));
            s.preSettle = (before.open + before.high + before.low + before.close) / 4 / ins.tick() * ins.tick();
        }
        return s;
    }

    public long upperLimit(Snapshot s) {
        if (s.ins.isComposite()) return 0;
        long base = "future".equals(s.ins.kind) ? s.preSettle : s.preClose;
        return Math.round(base * (1 + s.ins.limitRate()) / s.ins.tick()) * s.ins.tick();
    }

    public long lowerLimit(Snapshot s) {
        if (s.ins.isComposite()) return 0;
        long base = "future".equals(s.ins.kind) ? s.preSettle : s.preClose;
        return Math.round(base * (1 - s.ins.limitRate()) / s.ins.tick()) * s.ins.tick();
    }

    /** The change in percent times 10^6. */
    public static int increase(long close, long preClose) {
        return preClose == 0 ? 0 : (int) Math.round((close - preClose) * 1e8 / preClose);
    }

    /** Members of an index or board up, down and flat on the day of the snapshot. */
    public int[] breadth(Snapshot s) {
        int[] counts = new int[5];
        for (Instrument member : s.ins.members) {
            Snapshot m = snapshot(member, s.day.label);
            if (m == null) continue;
            long change = m.day.close - m.preClose;
            counts[change > 0 ? 0 : change < 0 ? 1 : 2]++;
            if (m.index > 0 && m.day.close >= upperLimit(m)) counts[3]++;
            if (m.index > 0 && m.day.close <= lowerLimit(m)) counts[4]++;
        }
        return counts;
    }

    public Stock.Quote quote(Snapshot s) {
        Instrument ins = s.ins;
        Bar day = s.day;
        Stock.Quote.Builder quote = Stock.Quote.newBuilder()
                .setCode(ins.code)
                .setName(ins.name)
                .setOpen((int) day.open)
                .setHigh((int) day.high)
                .setLow((int) day.low)
                .setClose((int) day.close)
                .setPreClose((int) s.preClose)
                .setVolume(day.volume)
                .setAmount(day.amount)
                .setIncrease(increase(day.close, s.preClose))
                .setAmplitude(s.preClose == 0 ? 0 : (int) Math.round((day.high - day.low) * 1e5 / s.preClose))
                .setTime(day.time)
                .setIsFinance(ins.margin)
                .setIsNew("stock".equals(ins.kind) && s.index < 20)
                .setCurrency(ins.floatShares)
                .setTotalEquity(ins.totalShares)
                .setInCome((int) ins.eps)
                .setPeRate(ins.eps > 0 ? (int) Math.round(day.close * 1000.0 / ins.eps) : 0)
                .setUpperLimit((int) upperLimit(s))
                .setLowerLimit((int) lowerLimit(s))
                .setPreSettle((int) s.preSettle)
                .setOpenInterest(day.openInterest);
        if (ins.floatShares > 0) {
            quote.setToRate((int) Math.round(day.volume * 1e9 / ins.floatShares));
            quote.setToRate2((int) Math.round(day.volume * 1e4 / ins.floatShares));
        }
        // The average volume of the five days before, in lots (contracts for futures), and the
        // volume ratio against it.
        int from = Math.max(0, s.index - 5);
        if (s.index > from) {
            long sum = 0;
            for (int i = from; i < s.index; i++) sum += ins.days.get(i).volume;
            long average = sum / (s.index - from);
            quote.setAvgVol("future".equals(ins.kind) ? average : average / 100);
            if (average > 0) quote.setQtRate((int) Math.round(day.volume * 1000.0 / average));
        }
        if (ins.isComposite()) {
            int[] counts = breadth(s);
            quote.setUps(counts[0]).setDowns(counts[1]).setFlats(counts[2])
                    .setUpperNumer(counts[0]).setLowerNumer(counts[1]).setEqualNumber(counts[2]);
        } else if (s.current && !ins.minutes.isEmpty()) {
            // Trades at or above the minute before were bought at the ask (outs), the rest sold
            // at the bid (ints); the book stands around the last price with the last minutes' volumes.
            long previous = s.preClose, outs = 0, ints = 0;
            for (Bar minute : ins.minutes) {
                if (minute.close >= previous) outs += minute.volume;
                else ints += minute.volume;
                previous = minute.close;
            }
            quote.setOuts(outs).setInts(ints);
            long tick = ins.tick();
            int n = ins.minutes.size();
            long lot = "future".equals(ins.kind) ? 1 : 100;
            for (int level = 1; level <= 5; level++) {
                long ask = day.close + level * tick;
                long bid = day.close - (level - 1) * tick;
                Bar askMinute = ins.minutes.get(Math.max(0, n - level));
                Bar bidMinute = ins.minutes.get(Math.max(0, n - 5 - level));
                Stock.AskBid.Builder book = Stock.AskBid.newBuilder();
                // Nothing is offered above the upper limit, nor bid below the lower one.
                if (ask <= upperLimit(s)) book.setAsk((int) ask).setAskVolume(askMinute.volume / 3 / lot * lot);
                if (bid >= lowerLimit(s)) book.setBid((int) bid).setBidVolume(bidMinute.volume / 3 / lot * lot);
                quote.addAskBidList(book);
            }
        }
        return quote.build();
    }

    public Stock.BaseQuote baseQuote(Snapshot s) {
        return Stock.BaseQuote.newBuilder()
                .setCode(s.ins.code)
                .setName(s.ins.name)
                .setClose((int) s.day.close)
                .setPreClose((int) s.preClose)
                .setPreSettle((int) s.preSettle)
                .setAmount(s.day.amount)
                .setVolume(s.day.volume)
                .build();
    }

    /** Days in a row, up to the snapshot's day, that closed at the upper limit. */
    public int limitUpDays(Instrument ins) {
        int days = 0;
        for (int k = ins.days.size() - 1; k > 0; k--) {
            Snapshot s = snapshot(ins, ins.days.get(k).label);
            if (s.day.close < upperLimit(s)) break;
            days++;
        }
        return days;
    }

    /** The market part of a code: sh, sz, bj, zj (futures) or bij (boards). */
    public static String market(String code) {
        if (code.startsWith("bij")) return "bij";
        return code.length() >= 2 ? code.substring(0, 2) : code;
    }

    public static String splitText(Split split) {
        StringBuilder text = new StringBuilder("10");
        if (split.bonus > 0) text.append("送").append(plain(split.bonus)).append("股");
        if (split.dividend > 0) text.append("派").append(plain(split.dividend)).append("元");
        return text.toString();
    }

    private static String plain(long thousandths) {
        return java.math.BigDecimal.valueOf(thousandths, 3).stripTrailingZeros().toPlainString();
    }
}
