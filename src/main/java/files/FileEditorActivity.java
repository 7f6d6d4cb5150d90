package files;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrolin.app.R;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Edits a file of the app's files dir: the one named by EXISTING_FILE_NAME, or a new one whose
 * name the user types.
 */
public class FileEditorActivity extends AppCompatActivity {

    public EditText fileNameView;
    public EditText fileTextView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_editor);
        fileNameView = findViewById(R.id.file_name);
        fileTextView = findViewById(R.id.file_text);
        Button saveButton = findViewById(R.id.btnSave);
        saveButton.setOnClickListener(view -> save());

        String existingFileName = getIntent().getStringExtra("EXISTING_FILE_NAME");
        if (existingFileName != null) {
            fileNameView.setText(existingFileName);
            fileNameView.setEnabled(false);
            try (BufferedSource source = Okio.buffer(Okio.source(new File(getFilesDir(), existingFileName)))) {
                fileTextView.setText(source.readUtf8());
            } catch (IOException e) {
                Log.e("FileEditorActivity", "read failed", e);
            }
        }
    }

    /** Writes the text to the named file and closes the editor. */
    public final void save() {
        String fileName = fileNameView.getText().toString().trim();
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(getFilesDir(), fileName)))) {
            sink.writeUtf8(fileTextView.getText().toString());
        } catch (IOException e) {
            // an empty or unusable name ends here too
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        finish();
    }
}
