package com.meltazo.cekdataktp.data.model;

/**
 * One KTP record as the server answers it.
 */
public class ktpData {
	private String NIK;
	private String Nama;
	private String Jenis_kelamin;
	private String Kelurahan;
	private String Kecamatan;
	private String Kabupaten;
	private String Provinsi;

	public String getNIK() {
		return NIK;
	}

	public void setNIK(String NIK) {
		this.NIK = NIK;
	}

	public String getNama() {
		return Nama;
	}

	public void setNama(String nama) {
		Nama = nama;
	}

	public String getJenis_kelamin() {
		return Jenis_kelamin;
	}

	public void setJenis_kelamin(String jenis_kelamin) {
		Jenis_kelamin = jenis_kelamin;
	}

	public String getKelurahan() {
		return Kelurahan;
	}

	public void setKelurahan(String kelurahan) {
		Kelurahan = kelurahan;
	}

	public String getKecamatan() {
		return Kecamatan;
	}

	public void setKecamatan(String kecamatan) {
		Kecamatan = kecamatan;
	}

	public String getKabupaten() {
		return Kabupaten;
	}

	public void setKabupaten(String kabupaten) {
		Kabupaten = kabupaten;
	}

	public String getProvinsi() {
		return Provinsi;
	}

	public void setProvinsi(String provinsi) {
		Provinsi = provinsi;
	}
}
