/*
 * Supplies the images of one establishment to a swipeable view flow, each page showing a place
 * photo loaded by its reference or a default picture. The constructor fixes the image list once,
 * so the count is at least one: when the establishment has no images, one blank image is added,
 * and getView shows the default drawable for it.
 */
package com.zenmeren.alphabet.establecimientos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.EstablecimientoImagen;
import com.zenmeren.commons.utils.StringUtils;
import com.ingcarlease.carleaseapp.R;

import java.util.ArrayList;

public class EstablecimientosViewFlowAdapter extends BaseAdapter {
	
	private ArrayList<EstablecimientoImagen> m_alImages = new ArrayList<EstablecimientoImagen>();
	private Context m_context;
	/**
	 * Requested photo width, passed as maxwidth in each photo URL.
	 */
	private int m_iWidth;
	
	public EstablecimientosViewFlowAdapter(Context c, Establecimiento establecimiento, int width) {
		m_context = c;
		m_alImages.clear();
		m_iWidth = width;
		
		// Se comprueban las imagenes que tiene el establecimiento que se pasa por parametros para saber mostrar un elemento
		// o varios
		if (establecimiento.getEstablecimientoImagenes() != null && establecimiento.getEstablecimientoImagenes().size() > 0)
			m_alImages.addAll(establecimiento.getEstablecimientoImagenes());
		else {
			// Hay que crear uno imagen fake con la imagen default para mostrar
			EstablecimientoImagen establecimientoImagen = new EstablecimientoImagen();
			// The blank image has no photo reference, which getView treats as the signal to show
			// the default picture.
			establecimientoImagen.setEstablecimiento(establecimiento);
			
			m_alImages.add(establecimientoImagen);
		}
	}

	public int getCount() {
		return m_alImages.size();
	}

	/**
	 * No range check: an invalid position throws from the list.
	 */
	public EstablecimientoImagen getItem(int position) {
		return m_alImages.get(position);
	}
	
	public long getItemId(int position) {
		return m_alImages.get(position).hashCode();
	}
	
	/**
	 * Returns -1 when the image is not in this adapter, since indexOf compares with equals.
	 */
	public int getPositionOfItem(EstablecimientoImagen imagen) {
		return m_alImages.indexOf(imagen);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		EstablecimientoImageHolder holder;
		
		// Reuses a recycled page only if it carries this adapter's holder; otherwise a new page is
		// inflated and its image view is cached in the tag.
		if (convertView != null && convertView.getTag() instanceof EstablecimientoImageHolder)
			holder = (EstablecimientoImageHolder) convertView.getTag();
		else {
			LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
			convertView = inflater.inflate(R.layout.establecimiento_viewflow_item, null);
			holder = new EstablecimientoImageHolder();
			
			holder.imagen = (ImageView) convertView.findViewById(R.id.establecimiento_viewflow_item_imagen);
			
			convertView.setTag(holder);
		}
		
		EstablecimientoImagen imagen = getItem(position);
		if (imagen != null) {
			// An empty reference, as on the blank image, skips the network load and shows the
			// bundled default image.
			if (!StringUtils.isEmpty(imagen.getPhotoReference())) {
				String photoURL = "https://maps.googleapis.com/maps/api/place/photo?maxwidth={MAXWIDTH}&photoreference={REFERENCE}&sensor=true&key={YOUR_API_KEY}";
				photoURL = photoURL.replace("{REFERENCE}", imagen.getPhotoReference());
				photoURL = photoURL.replace("{YOUR_API_KEY}", AlphabetApplication.getInstance().getGooglePlacesAPIKey());
				photoURL = photoURL.replace("{MAXWIDTH}", String.valueOf(m_iWidth));
				
				AlphabetApplication.getInstance().getImageLoader().displayImage(photoURL, holder.imagen);
			}
			else
				holder.imagen.setImageResource(R.drawable.img_default_ocio_detalle);
		}
		
		return convertView;
	}

	static private class EstablecimientoImageHolder {
		ImageView imagen;
	}
}
