package fontprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.FontsContract.Columns;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URISyntaxException;

/**
 * Stand-in for a font provider app, which a phone has and this host does not. It answers a query
 * by family name with FontsContract's columns and serves the font file it holds: DejaVuSans.ttf,
 * a copy of Debian's fonts-dejavu-core, beside this file. File ids are row ids.
 */
public class FontProviderStub extends ContentProvider {
    public static final String FAMILY = "DejaVu Sans";

    @Override
    public boolean onCreate() {
        return true;
    }

    /** FontsContract asks with the selection "query = ?" and the family name as its argument. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {Columns._ID, Columns.FILE_ID, Columns.WEIGHT, Columns.ITALIC, Columns.RESULT_CODE});
        boolean found = selectionArgs != null && selectionArgs.length > 0 && FAMILY.equals(selectionArgs[0]);
        cursor.addRow(new Object[] {1, 1, 400, 0, found ? Columns.RESULT_CODE_OK : Columns.RESULT_CODE_FONT_NOT_FOUND});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!"1".equals(uri.getLastPathSegment())) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            File font = new File(FontProviderStub.class.getResource("DejaVuSans.ttf").toURI());
            return ParcelFileDescriptor.open(font, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (URISyntaxException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        return "font/ttf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
