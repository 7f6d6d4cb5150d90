package files;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * The files tab: lists the files in the app's files dir (the stunnel files) and hands the one the
 * user taps to the hosting activity.
 */
public class StunnelManager extends Fragment {

    public FileSelectionListener listener;
    public ArrayAdapter<FileEntry.FileItem> adapter;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (FileSelectionListener) context;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                listener.onFileSelected(adapter.getItem(position)));
        return listView;
    }

    /** Lists the files again, as the editor may have added one. */
    @Override
    public final void onResume() {
        super.onResume();
        adapter.clear();
        adapter.addAll(FileEntry.listFiles(requireContext().getFilesDir()));
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Implemented by the activity that shows the list.
     */
    public interface FileSelectionListener {
        void onFileSelected(FileEntry.FileItem mode);
    }
}
