import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Swaps the app's resource type ids 0x01 and 0x02 (attr and anim) after aapt1, which insists on
 * attr being 0x01, while the code's anim ids are 0x7f01xxxx. Rewrites resources.arsc and every
 * compiled XML of the resource package, and the generated R.java files.
 * Usage: java ResTypeSwap.java resources.ap_ generated-sources-dir
 */
public class ResTypeSwap {

    public static void main(String[] args) throws IOException {
        Path apk = Paths.get(args[0]);
        Path tmp = Paths.get(args[0] + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                byte[] data;
                try (InputStream stream = in.getInputStream(entry)) {
                    data = stream.readAllBytes();
                }
                ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (entry.getName().equals("resources.arsc")) {
                    table(buffer);
                } else if (entry.getName().endsWith(".xml") && data.length > 8 && buffer.getShort(0) == 0x0003) {
                    xml(buffer);
                }
                ZipEntry copy = new ZipEntry(entry.getName());
                copy.setMethod(entry.getMethod());
                if (entry.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setSize(data.length);
                    copy.setCompressedSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                out.putNextEntry(copy);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, java.nio.file.StandardCopyOption.REPLACE_EXISTING);

        Pattern id = Pattern.compile("0x7f0([12])([0-9a-fA-F]{4})");
        List<Path> sources;
        try (Stream<Path> walk = Files.walk(Paths.get(args[1]))) {
            sources = walk.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
        }
        for (Path source : sources) {
            Matcher m = id.matcher(new String(Files.readAllBytes(source), StandardCharsets.UTF_8));
            StringBuffer text = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(text, "0x7f0" + (m.group(1).equals("1") ? "2" : "1") + m.group(2));
            }
            m.appendTail(text);
            Files.write(source, text.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static int swap(int ident) {
        int type = (ident >>> 16) & 0xff;
        if ((ident >>> 24) == 0x7f && (type == 1 || type == 2)) {
            return (ident & 0xff00ffff) | ((3 - type) << 16);
        }
        return ident;
    }

    /** A Res_value at pos: references and attribute references carry a resource id. */
    static void value(ByteBuffer b, int pos) {
        int dataType = b.get(pos + 3) & 0xff;
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) {
            b.putInt(pos + 4, swap(b.getInt(pos + 4)));
        }
    }

    static void table(ByteBuffer b) {
        int pos = b.getShort(2) & 0xffff;
        while (pos < b.limit()) {
            if (b.getShort(pos) == 0x0200) {
                pack(b, pos);
            }
            pos += b.getInt(pos + 4);
        }
    }

    static void pack(ByteBuffer b, int start) {
        int end = start + b.getInt(start + 4);
        // The type string pool: its first two strings name types 1 and 2.
        int pool = start + b.getInt(start + 8 + 4 + 256);
        int offsets = pool + (b.getShort(pool + 2) & 0xffff);
        int first = b.getInt(offsets);
        b.putInt(offsets, b.getInt(offsets + 4));
        b.putInt(offsets + 4, first);
        int pos = start + (b.getShort(start + 2) & 0xffff);
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff;
            if (type == 0x0202 || type == 0x0201) {
                int id = b.get(pos + 8) & 0xff;
                if (id == 1 || id == 2) {
                    b.put(pos + 8, (byte) (3 - id));
                }
            }
            if (type == 0x0201) {
                entries(b, pos);
            }
            pos += b.getInt(pos + 4);
        }
    }

    static void entries(ByteBuffer b, int chunk) {
        int count = b.getInt(chunk + 12);
        int entriesStart = chunk + b.getInt(chunk + 16);
        int offsets = chunk + (b.getShort(chunk + 2) & 0xffff);
        for (int i = 0; i < count; i++) {
            int offset = b.getInt(offsets + 4 * i);
            if (offset == -1) {
                continue;
            }
            int entry = entriesStart + offset;
            int size = b.getShort(entry) & 0xffff;
            if ((b.getShort(entry + 2) & 0x0001) != 0) {
                b.putInt(entry + 8, swap(b.getInt(entry + 8)));
                int maps = b.getInt(entry + 12);
                for (int m = 0; m < maps; m++) {
                    int map = entry + size + 12 * m;
                    b.putInt(map, swap(b.getInt(map)));
                    value(b, map + 4);
                }
            } else {
                value(b, entry + size);
            }
        }
    }

    static void xml(ByteBuffer b) {
        int pos = b.getShort(2) & 0xffff;
        while (pos < b.limit()) {
            int type = b.getShort(pos) & 0xffff;
            int header = b.getShort(pos + 2) & 0xffff;
            int size = b.getInt(pos + 4);
            if (type == 0x0180) {
                for (int p = pos + header; p < pos + size; p += 4) {
                    b.putInt(p, swap(b.getInt(p)));
                }
            } else if (type == 0x0102) {
                int ext = pos + header;
                int attrStart = b.getShort(ext + 8) & 0xffff;
                int attrSize = b.getShort(ext + 10) & 0xffff;
                int attrCount = b.getShort(ext + 12) & 0xffff;
                for (int a = 0; a < attrCount; a++) {
                    value(b, ext + attrStart + a * attrSize + 12);
                }
            } else if (type == 0x0104) {
                value(b, pos + header + 4);
            }
            pos += size;
        }
    }
}
